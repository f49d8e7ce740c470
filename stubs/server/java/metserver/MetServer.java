/*
 * Stand-in for the app's MET server (the host behind ServerConfig.base()). A small HTTP/1.1 server
 * on 127.0.0.1 that answers only the calls the app makes, in the shapes the app's code reads. It
 * keeps users in memory (by email), checks passwords, stores what each screen saves on the user's
 * record, serves the question bank shipped in resources/metserver/ and records test answers.
 * New users start with payment "pending"; nothing over HTTP marks a user paid: only markPaid(),
 * called by test code, does.
 *
 * The app puts raw JSON (quotes, braces, %-escapes) in its query strings, which
 * com.sun.net.httpserver rejects, so the request line is read here by hand.
 */
package metserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and reshapes the skill bank at construction: missing keys get default values, a missing
 * "id" is copied from "Qid", and the ".png" question and option images are replaced by Base64 of
 * the bundled files. start() runs a daemon accept loop that hands each connection to its own
 * daemon thread. handle() parses the request by hand, uses the last path segment as the call name,
 * percent-decodes everything after the first '=' of the query, and form-decodes the body. answer()
 * then runs under the server's lock, the same lock as the seeding methods. A null reply becomes
 * 404 and a thrown exception becomes 400. Records are keyed by trimmed, lower-cased email, while
 * id lookups scan all records in turn.
 */
public class MetServer implements AutoCloseable {
    // Every key Login and SignIn read from a user record (getString throws on a missing one).
    private static final String[] RECORD_KEYS = {"gender", "image", "stream", "SchoolName", "SchoolYearPassing",
            "SchoolPercentage", "CollegeName", "CollegePercentage", "CollegeYearPassing", "GraCollegeName",
            "Specialization", "CurrentSemester", "Month", "Year", "Domain", "HighestQualification", "reporttype",
            "Address", "Pin", "City", "State", "Interest", "giventest", "psydate", "Skilldate", "passtype", "passno",
            "passmonth", "passyear"};
    // Request key -> record key, for updateUserData, getPersoanlDetails and getAcademicDetails.
    private static final String[][] FIELDS = {{"Coll_name", "GraCollegeName"}, {"Stream", "stream"},
            {"Qualification", "HighestQualification"}, {"Specilize", "Specialization"}, {"Gender", "gender"},
            {"Date_of_birth", "dob"}, {"address", "Address"}, {"city", "City"}, {"City", "City"},
            {"state", "State"}, {"interest", "Interest"}, {"pincode", "Pin"}, {"passtype", "passtype"},
            {"passmonth", "passmonth"}, {"passyear", "passyear"}, {"passportno", "passno"},
            {"schoolname", "SchoolName"}, {"yr10", "SchoolYearPassing"}, {"per10", "SchoolPercentage"},
            {"collname12", "CollegeName"}, {"yr12", "CollegeYearPassing"}, {"per12", "CollegePercentage"},
            {"collegename", "GraCollegeName"}, {"highestqualification", "HighestQualification"},
            {"spec", "Specialization"}, {"sem", "CurrentSemester"}, {"mon", "Month"}, {"yoc", "Year"},
            {"desireddomain", "Domain"}};

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final ServerSocket socket;
    private final Thread thread;
    private final String skillBank;
    private final String personalityBank;
    private int nextId = 1;

    public MetServer(int port) throws IOException, JSONException {
        JSONArray skill = new JSONArray(resource("skill.json"));
        for (int i = 0; i < skill.length(); i++) {
            JSONObject q = skill.getJSONObject(i);
            for (String k : new String[]{"imgQue", "imgAns"}) if (!q.has(k)) q.put(k, "false");
            for (String k : new String[]{"ques", "quesimg", "queImg", "atte", "lat", "time", "comp", "comm",
                    "situ", "prob"}) if (!q.has(k)) q.put(k, "");
            for (String k : new String[]{"subquestions", "textjsonarry", "imagejsonarry"})
                if (!q.has(k)) q.put(k, new JSONArray());
            if (!q.has("id")) q.put("id", q.getString("Qid"));
            if (q.getString("queImg").endsWith(".png")) q.put("queImg", picture(q.getString("queImg")));
            JSONArray pics = q.getJSONArray("imagejsonarry");
            for (int k = 0; k < pics.length(); k++)
                pics.getJSONObject(k).put("imgopt", picture(pics.getJSONObject(k).getString("imgopt")));
        }
        skillBank = skill.toString();
        personalityBank = new JSONArray(resource("personality.json")).toString();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this::loop, "met-server");
        thread.setDaemon(true);
    }

    public MetServer start() {
        thread.start();
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port() + "/MET";
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /** Test seeding: a new user as registerUser makes one. Returns a copy of the record. */
    public synchronized JSONObject addUser(String name, String email, String password, String test, String price)
            throws JSONException {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (users.containsKey(key)) throw new IllegalArgumentException("already registered: " + email);
        JSONObject r = new JSONObject();
        for (String k : RECORD_KEYS) r.put(k, "");
        r.put("id", String.valueOf(nextId++)).put("name", name).put("fullname", name).put("email", email.trim())
                .put("test", test).put("price", price).put("payment", "pending").put("AssessmentTaken", "no")
                .put("assesment", test.equals("Personality Test") ? "Personality Test" : "Both");
        users.put(key, r);
        passwords.put(key, password);
        return new JSONObject(r.toString());
    }

    /** A copy of the stored record (org.json.JSONObject), or null for an unknown email. */
    public synchronized JSONObject user(String email) throws JSONException {
        JSONObject r = users.get(email.trim().toLowerCase(Locale.ROOT));
        return r == null ? null : new JSONObject(r.toString());
    }

    /** Test seeding: sets one record key, e.g. "gender" or "AssessmentTaken". Paid goes by markPaid only. */
    public synchronized void set(String email, String key, String value) throws JSONException {
        if (key.equals("payment") && value.equals("paid")) throw new IllegalArgumentException("use markPaid");
        users.get(email.trim().toLowerCase(Locale.ROOT)).put(key, value);
    }

    /** The only way a user becomes paid. For test code. */
    public synchronized void markPaid(String email) throws JSONException {
        users.get(email.trim().toLowerCase(Locale.ROOT)).put("payment", "paid");
    }

    private JSONObject byId(String id) throws JSONException {
        for (JSONObject r : users.values()) if (r.getString("id").equals(id)) return r;
        return null;
    }

    private synchronized String answer(String call, String value, Map<String, String> form) throws JSONException {
        switch (call) {
            case "getUserPassword": {
                // Its EmailId parameter comes in the form-encoded POST body.
                JSONObject in = new JSONObject(form.get("EmailId"));
                String key = in.optString("EmailId").trim().toLowerCase(Locale.ROOT);
                boolean ok = users.containsKey(key) && passwords.get(key).equals(in.optString("Password"));
                return new JSONObject().put("UserData", ok ? users.get(key) : "The userid or password is invalid").toString();
            }
            case "LoginWithSocialForAndroid": {
                JSONObject r = users.get(new JSONObject(value).optString("UserEmail").trim().toLowerCase(Locale.ROOT));
                return new JSONObject().put("MSG", r != null ? r : "Not Exit").toString();
            }
            case "registerUser": {
                JSONObject in = new JSONObject(value);
                String key = in.optString("EmailId").trim().toLowerCase(Locale.ROOT);
                if (users.containsKey(key))
                    return new JSONObject().put("UserData", "The email is already registered").toString();
                addUser(in.optString("Name"), in.optString("EmailId"), in.optString("Password"), in.optString("Test"),
                        in.optString("Price"));
                return new JSONObject().put("UserData", users.get(key).put("mobile", in.optString("Mobile"))).toString();
            }
            case "getPaymentStatus": {
                JSONObject r = byId(value.trim());
                return new JSONObject().put("payment", r == null ? "" : r.getString("payment")).toString();
            }
            case "updateUserData": {
                JSONObject in = new JSONObject(value);
                JSONObject r = byId(in.optString("UserId"));
                if (r == null) return new JSONObject().put("message", "Unknown user").toString();
                copy(in, r);
                return new JSONObject().put("message", "Success.").toString();
            }
            case "getPersoanlDetails":
            case "getAcademicDetails":
            case "getSkillDetails":
            case "getVolunteerDetails":
            case "getWorkDetails":
            case "getHonorDetails": {
                JSONObject in = new JSONObject(value);
                JSONObject r = byId(in.optString("UserId"));
                if (r == null) return new JSONObject().put("userId successful", "Unknown user").toString();
                if (call.equals("getSkillDetails")) r.put("skilldetail", in.optString("skilldetail"));
                else if (call.equals("getPersoanlDetails") || call.equals("getAcademicDetails")) copy(in, r);
                else {
                    String list = call.equals("getVolunteerDetails") ? "volunteer" : call.equals("getWorkDetails") ? "work" : "honors";
                    if (!r.has(list)) r.put(list, new JSONArray());
                    r.getJSONArray(list).put(in);
                }
                return new JSONObject().put("userId successful", in.getString("UserId")).toString();
            }
            case "startSkillExamJsonforandroid":
                return new JSONObject().put("userId successful", skillBank).toString();
            case "startComptenceJson":
                return new JSONObject().put("userId successful", personalityBank).toString();
            case "Testing.jsp": {
                boolean skill = form.containsKey("SkillAnswerData");
                JSONObject in = new JSONObject(skill ? form.get("SkillAnswerData") : form.get("CompetenceAnswer"));
                JSONObject r = byId(in.optString(skill ? "UserId" : "Userid"));
                if (r == null) return null;
                String now = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US).format(new Date());
                if (skill) r.put("skillanswers", in.getJSONArray("AnswerData")).put("Skilldate", now).put("giventest", "completed");
                else r.put("personalityanswers", in.getJSONArray("Answer")).put("psydate", now).put("AssessmentTaken", "yes");
                return new JSONObject().put("message", "success").toString();
            }
            case "SaveImage": {
                JSONObject r = byId(form.getOrDefault("UserId", ""));
                if (r == null) return null;
                if (!form.containsKey("image")) return "No image sent";
                r.put("image", form.get("image"));
                return "Image saved";
            }
            default:
                return null;
        }
    }

    private static void copy(JSONObject in, JSONObject r) throws JSONException {
        for (String[] f : FIELDS) if (in.has(f[0])) r.put(f[1], in.optString(f[0]));
    }

    private void loop() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                Thread t = new Thread(() -> handle(s), "met-server-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void handle(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(10000);
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String line = readLine(in);
            int length = 0;
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                String l = h.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
                if (l.startsWith("expect:") && l.contains("100-continue"))
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            byte[] body = new byte[length];
            for (int off = 0, n; off < length && (n = in.read(body, off, length - off)) > 0; ) off += n;
            // "POST /MET/getUserPassword?EmailId={"EmailId":"a@b.c",...} HTTP/1.1": the target may hold spaces.
            int end = line.lastIndexOf(" HTTP/");
            String target = line.substring(line.indexOf(' ') + 1, end < 0 ? line.length() : end);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? "" : target.substring(q + 1);
            // Each call has one query parameter, whose raw JSON may hold '&' or '=': take all after the first '='.
            String value = percentDecode(query.substring(query.indexOf('=') + 1));
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String reply;
            try {
                reply = answer(path.substring(path.lastIndexOf('/') + 1), value, form);
            } catch (Exception e) {
                respond(out, "400 Bad Request", "Bad request: " + e);
                return;
            }
            if (reply == null) respond(out, "404 Not Found", "Not found");
            else respond(out, "200 OK", reply);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void respond(OutputStream out, String status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        String type = text.startsWith("{") ? "application/json" : "text/plain";
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "; charset=utf-8\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(b);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') b.write(c);
        return b.toString("ISO-8859-1");
    }

    /** Decodes %XX escapes only; '+' and a stray '%' stay as they are. Bytes are read as UTF-8. */
    static String percentDecode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else b.write(c);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String resource(String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    private static String picture(String name) throws IOException {
        return Base64.getEncoder().encodeToString(bytes(name));
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = MetServer.class.getResourceAsStream("/metserver/" + name)) {
            if (in == null) throw new IOException("missing resource metserver/" + name);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }

    public static void main(String[] args) throws Exception {
        MetServer server = new MetServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println(server.base());
        server.thread.join();
    }
}
