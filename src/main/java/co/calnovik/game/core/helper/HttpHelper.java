package co.calnovik.game.core.helper;

public class HttpHelper {
    public static final String MainAddress = "https://sdkapi.gamesdk.example";
    public static final String FallbackHost = "fallback.gamesdk.example";

    /**
     * Templates holding placeholders; only the getters below, which substitute them, expose them.
     */
    private static final String IabValidateAddress = MainAddress + "/api/v2/iab/{store}/validate";
    private static final String IabCheckPurchasesAddress = MainAddress + "/api/v2/iab/{store}/check-purchases";
    private static final String ConsumePurchaseAddress = MainAddress + "/api/v2/iab/consume/{abrToken}";

    public static final String CountryAddress = MainAddress + "/api/country";
    public static final String TimeAddress = MainAddress + "/open/time";
    public static final String RevenueReportAddress = MainAddress + "/api/v2/iab/revenue";
    public static final String PlayLogAddress = MainAddress + "/api/play/log/new";
    public static final String AdLogAddress = MainAddress + "/api/ad/log/new";
    public static final String MetaInfoAddress = MainAddress + "/api/play/metainfo";

    /**
     * Gets iab validate address by store.
     *
     * @param store the store
     * @return the iab validate address by store
     */
    public static String getIabValidateAddressByStore(String store) {
        // An empty or null store gives a null address rather than a URL containing the literal
        // placeholder.
        if (Util.isEmpty(store)) {
            return null;
        }
        // The value is inserted as-is without URL encoding, so it must already be a valid path
        // segment.
        return IabValidateAddress.replace("{store}", store);
    }

    /**
     * Gets consume purchase address by token.
     *
     * @param abrToken the abr token
     * @return the consume purchase address by token
     */
    public static String getConsumePurchaseAddressByToken(String abrToken) {
        // Null for an empty token so callers can detect a missing token before building a request.
        if (Util.isEmpty(abrToken)) {
            return null;
        }
        return ConsumePurchaseAddress.replace("{abrToken}", abrToken);
    }

    /**
     * Gets iab check purchases address by store.
     *
     * @param store the store
     * @return the iab check purchases address by store
     */
    public static String getIabCheckPurchasesAddressByStore(String store) {
        if (Util.isEmpty(store)) {
            return null;
        }
        return IabCheckPurchasesAddress.replace("{store}", store);
    }

}
