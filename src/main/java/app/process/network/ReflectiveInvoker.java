package app.process.network;

import app.event.CoreMediator;

import common.text.Strings;

import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * ReflectiveInvoker invokes method through Java reflection.
 */
public class ReflectiveInvoker {
  public final HashSet<String> failedMethodNames = new HashSet<>();
  public Class targetClass;
  public Object target;
  public ReflectiveInvoker(Object target, Class targetClass) {
    this.target = target;
    this.targetClass = targetClass;
  }

  public Method findMethod(String methodName, Class[] parameterTypes) {
    Method method = null;
    if (!failedMethodNames.contains(methodName)) {
      try {
        method = targetClass.getDeclaredMethod(methodName, parameterTypes);
        String message = "method >>" + methodName + "<< available";
      } catch (NoSuchMethodException e) {
        failedMethodNames.add(methodName);
        String message = "getMethod() failed with method name: " + methodName;
        String message2 = e.toString();
      }
    } else {
      String message = "HashSet for NoSuchMethodException contains method name: ";
      Strings.log(message, methodName);
    }
    return method;
  }

  public Object invoke(final String methodName, Object target) {
    Method method;
    Object methodOutput = new Object();

    Class[] parameters = new Class[0];
    try {
      method = findMethod(methodName, parameters);
      if (method != null) {
        method.setAccessible(true);
        methodOutput = method.invoke(target);
      }
    } catch (Exception e) {
      CoreMediator.report(e);
    }
    return methodOutput;
  }
}
