/*
 * Checks HttpHelper's address builders: each puts its store or token into a path under
 * HttpHelper.MainAddress, and null comes back for an empty store or token and for a null store.
 */
package co.calnovik.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import co.calnovik.game.core.helper.HttpHelper;

import org.junit.Test;

/** The IAB addresses fill their templates, and give null for empty input. */
public class HttpHelperTest {

    @Test
    public void templatesAreFilledAndEmptyInputGivesNull() {
        assertEquals(HttpHelper.MainAddress + "/api/v2/iab/bazaar/validate", HttpHelper.getIabValidateAddressByStore("bazaar"));
        assertEquals(HttpHelper.MainAddress + "/api/v2/iab/myket/check-purchases", HttpHelper.getIabCheckPurchasesAddressByStore("myket"));
        assertEquals(HttpHelper.MainAddress + "/api/v2/iab/consume/tok-1", HttpHelper.getConsumePurchaseAddressByToken("tok-1"));
        assertNull(HttpHelper.getIabValidateAddressByStore(""));
        assertNull(HttpHelper.getIabCheckPurchasesAddressByStore(null));
        assertNull(HttpHelper.getConsumePurchaseAddressByToken(""));
    }
}
