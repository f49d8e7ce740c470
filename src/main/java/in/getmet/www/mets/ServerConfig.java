package in.getmet.www.mets;

/**
 * The one place that names the MET server. Every call builds its address as
 * ServerConfig.base() + "/<call>?<query>". The Java system property "met.server" overrides the
 * live host, e.g. "http://127.0.0.1:8080/MET" for a local server. It is read at each call.
 */
public class ServerConfig {

    public static String base() {
        return System.getProperty("met.server", "https://www.careerportal.example");
    }
}
