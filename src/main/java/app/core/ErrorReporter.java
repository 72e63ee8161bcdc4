package app.core;

import app.comms.ResponseHelper;
import app.comms.SessionController;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.runtime.reflect.Factory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class ErrorReporter {

    public static ErrorReporter instance;
    public static Throwable initError;
    public Throwable previousThrowable;

    public void reportException(JoinPoint joinPoint, Throwable ex) {
        double cosineSimilarity;
        if (previousThrowable != null) {
            String currentThrowableString = ex.toString().toLowerCase();
            String oldThrowableString = previousThrowable.toString().toLowerCase();
            JoinPoint similarityJoinPoint = Factory.makeJP(SessionController.cosineSimilarityStaticPart, null, null,
                    currentThrowableString, oldThrowableString);
            double dotProduct;
            double magnitude;
            // cosine similarity of the word counts of both throwables
            try {
                Map<String, Integer> currentCounts = SessionController.countWords(currentThrowableString.split("\\W+"));
                Map<String, Integer> oldCounts = SessionController.countWords(oldThrowableString.split("\\W+"));
                HashSet<String> commonWords = new HashSet<>(currentCounts.keySet());
                commonWords.retainAll(oldCounts.keySet());
                Iterator<String> commonIterator = commonWords.iterator();
                dotProduct = 0.0;
                while (commonIterator.hasNext()) {
                    String word = commonIterator.next();
                    dotProduct += (double) (currentCounts.get(word) * oldCounts.get(word));
                }
                Iterator<String> currentIterator = currentCounts.keySet().iterator();
                double currentSquares = 0.0;
                while (currentIterator.hasNext()) {
                    currentSquares += Math.pow(currentCounts.get(currentIterator.next()), 2.0);
                }
                Iterator<String> oldIterator = oldCounts.keySet().iterator();
                double oldSquares = 0.0;
                while (oldIterator.hasNext()) {
                    oldSquares += Math.pow(oldCounts.get(oldIterator.next()), 2.0);
                }
                magnitude = Math.sqrt(currentSquares * oldSquares);
            } catch (Throwable t) {
                getInstance().reportException(similarityJoinPoint, t);
                throw t;
            }
            cosineSimilarity = dotProduct / magnitude;
            previousThrowable = ex;
        } else {
            cosineSimilarity = 0.5;
        }
        previousThrowable = ex;
        // only report exceptions that are not too similar to the previous one
        if (cosineSimilarity <= 0.8) {
            Analytics.getInstance().logException(ex.getClass().getCanonicalName() == null ? "NA" : ex.getClass().getCanonicalName(),
                    ex.getMessage() == null ? "NA" : ex.getMessage(),
                    ResponseHelper.formatName(((MethodSignature) joinPoint.getSignature()).getMethod().getName()),
                    Arrays.toString(ex.getStackTrace()),
                    false);
        }
    }

    static
    {
        Factory fac = new Factory("ExceptionHandler.java", ErrorReporter.class);
        fac.makeSJP(JoinPoint.METHOD_EXECUTION, fac.makeMethodSig("1", "exceptionEntryPoint", "com.ixvoza.lib.seclibng.ExceptionHandler", "", "", "", "void"), 29);
        try {
            instance = new ErrorReporter();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static ErrorReporter getInstance() {
        if (instance == null) throw new NoAspectBoundException("com.ixvoza.lib.seclibng.ExceptionHandler", initError);
        return instance;
    }

    // the other accessor and advice names the woven calls use
    public static ErrorReporter aspectOf() {
        return getInstance();
    }

    public static ErrorReporter get() {
        return getInstance();
    }

    public static ErrorReporter instance() {
        return getInstance();
    }

    public void reportError(JoinPoint joinPoint, Throwable ex) {
        reportException(joinPoint, ex);
    }

    public void report(JoinPoint joinPoint, Throwable ex) {
        reportException(joinPoint, ex);
    }

    public void onException(JoinPoint joinPoint, Throwable ex) {
        reportException(joinPoint, ex);
    }

    public void onError(JoinPoint joinPoint, Throwable ex) {
        reportException(joinPoint, ex);
    }

    public void afterThrowing(JoinPoint joinPoint, Throwable ex) {
        reportException(joinPoint, ex);
    }

    public void handleException(JoinPoint joinPoint, Throwable ex) {
        reportException(joinPoint, ex);
    }

    public void logError(JoinPoint joinPoint, Throwable ex) {
        reportException(joinPoint, ex);
    }
}
