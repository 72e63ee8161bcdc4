package app.phone.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberHelperTest {

    private final PhoneNumberHelper helper = new PhoneNumberHelper();

    private static PhoneNumber parse(String number) throws Exception {
        return PhoneNumberUtil.getInstance().parse(number, "ZZ");
    }

    // DATA-29: a dialled number's scope, type and area prefix
    @Test
    public void numbersAreClassifiedByScopeTypeAndAreaCode() throws Exception {
        PhoneNumberInfo qatarMobile = helper.buildInfo("QA", 974, "QA", parse("+97455123456"));
        assertEquals(PhoneNumberHelper.DialScope.NATIONAL, qatarMobile.scope);
        assertEquals(PhoneNumberHelper.NumberType.MOBILE, qatarMobile.numberType);
        assertEquals("", qatarMobile.prefix);

        PhoneNumberInfo berlin = helper.buildInfo("DE", 49, "DE", parse("+49301234567"));
        assertEquals(PhoneNumberHelper.NumberType.FIXED_LINE, berlin.numberType);
        assertEquals("+49-30", berlin.prefix);

        PhoneNumberInfo abroad = helper.buildInfo("QA", 974, "DE", parse("+4915123456789"));
        assertEquals(PhoneNumberHelper.DialScope.INTERNATIONAL, abroad.scope);
        assertEquals(PhoneNumberHelper.NumberType.MOBILE, abroad.numberType);
    }

    // a number matches a country only when it is valid there; an invalid number matches none
    @Test
    public void aNumberMatchesOnlyTheCountryItIsValidIn() throws Exception {
        assertTrue(helper.isMatch(parse("+97455123456"), "QA"));
        assertFalse(helper.isMatch(parse("+97455123456"), "DE"));
        assertFalse(helper.isMatch(parse("+97412345"), "QA"));
    }
}
