package app.personalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import app.domain.usecase.NetPerformUseCase;
import app.event.CoreMediator;
import net.evtedor.context.NetPerformTestSupport;
import net.evtedor.context.PermissionStatus;
import telephony.signal.CollectionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    // the required permissions not yet granted are listed until the user grants them
    @Test
    public void missingPermissionsFollowTheGrants() {
        Application app = RuntimeEnvironment.getApplication();
        NetPerformTestSupport.start(app);
        PermissionChecker checker = CoreMediator.getPermissionChecker();

        List<String> missing = checker.getMissingPermissions();
        assertTrue(missing.contains(Manifest.permission.READ_PHONE_STATE));
        assertTrue(missing.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(CoreMediator.isTelephonyAllowed());

        shadowOf(app).grantPermissions(checker.getRequiredPermissions().toArray(new String[0]));
        assertTrue(checker.getMissingPermissions().isEmpty());
        assertTrue(CoreMediator.isTelephonyAllowed());
        assertEquals(PermissionStatus.MISSING_MANIFEST_DECLARATION, CollectionUtils.getUsageAccessStatus());
    }

    // the permissions the app asks the user for leave out background location and call log
    @Test
    public void appAsksForTheSdkPermissionsButBackgroundLocationAndCallLog() {
        NetPerformTestSupport.start((Application) RuntimeEnvironment.getApplication());

        List<String> asked = new NetPerformUseCase().getNetPerformPermissions();

        assertTrue(CollectionUtils.getPermissions().contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        assertFalse(asked.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        assertTrue(asked.contains(Manifest.permission.READ_PHONE_STATE));
        assertEquals(CollectionUtils.getPermissions().size() - 1, asked.size());
    }
}
