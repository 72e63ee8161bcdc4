package app.domain.usecase;

import app.util.Failure;
import kotlin.jvm.internal.Intrinsics;
import org.aspectj.runtime.reflect.Factory;

public final class DiscoverTilesFailure extends Failure.AppFailure {
    public DiscoverTilesFailure(String errorMessage) {
        super();
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }

    static {
        // The join point is built but not kept; this class has no getter to weave
        Factory factory;
        factory = new Factory("DiscoverTilesFailure.kt", DiscoverTilesFailure.class);
        factory.makeSJP("method-execution", factory.makeMethodSig("11", "getErrorMessage", "qa.vodafone.myvodafone.domain.usecase.DiscoverTilesFailure$DiscoverTilesFailure", "", "", "", "java.lang.String"), 6);
    }
}
