/*
 * Holds one Wi-Fi network's settings as a WIFI-typed parsed result: name, password, identity, a
 * hidden flag and four EAP-related strings. All are fixed at construction and read back through
 * getters.
 */
package unnamed;

/**
 * WIFI信息处理
 *
 */
public final class WifiConfigInfo extends ParsedResult {

    private final String ssid;
    private final String password;
    private final String identity;
    private final boolean hidden;
    private final String eapMethod;
    private final String phase2Method;
    private final String caCertificate;
    private final String privateKey;


    /**
     * The argument order puts password before ssid; hidden defaults to false.
     */
    public WifiConfigInfo(String password, String ssid, String identity) {
        this(password, ssid, identity, false);
    }

    public WifiConfigInfo(String password, String ssid, String identity, boolean hidden) {
        // Leaves the EAP method, phase 2 method, CA certificate and private key null.
        this(password, ssid, identity, hidden, null, null, null, null);
    }

    public WifiConfigInfo(String password, String ssid,
                          String identity, boolean hidden, String eapMethod, String phase2Method,
                          String caCertificate, String privateKey) {
        super(ParsedResultType.WIFI);
        this.ssid = ssid;
        this.password = password;
        this.identity = identity;
        this.hidden = hidden;
        this.eapMethod = eapMethod;
        this.phase2Method = phase2Method;
        this.caCertificate = caCertificate;
        this.privateKey = privateKey;
    }

    @Override
    public String getDisplayResult() {
        // 80 is only the starting capacity; the builder grows as needed.
        StringBuilder result = new StringBuilder(80);
        maybeAppend(ssid, result);
        maybeAppend(password, result);
        maybeAppend(identity, result);
        // The hidden flag is always passed as the text true or false, and the four EAP fields are
        // never part of the display text.
        maybeAppend(Boolean.toString(hidden), result);
        return result.toString();

    }

    public String getPhase2Method() {
        return phase2Method;
    }

    public String getCaCertificate() {
        return caCertificate;
    }

    public String getEapMethod() {
        return eapMethod;
    }
    /**
     * @return 密码
     */
    public String getPassword() {
        return password;
    }
    public String getIdentity() {
        return identity;
    }
    public String getPrivateKey() {
        return privateKey;
    }
    /**
     * @return SSID
     */
    public String getSsid() {
        return ssid;
    }
    public boolean isHidden() {
        return hidden;
    }

}
