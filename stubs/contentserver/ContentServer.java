/*
 * Stand-in for the journals' content server, which can't be had here. A JDK HttpServer on this
 * machine that the JVM's http.proxyHost/http.proxyPort point at, so the app's URLs stay as they
 * are. It answers the three *.json calls of RequestFactory and serves each issue's cover, page
 * thumbnails and page PDFs (encrypted with the issue's key), all for the issues of a catalog file.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renratix.data.AllPaperData;
import com.renratix.data.DeviceLoginData;
import com.renratix.data.IssueEncryptkeyData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ContentServer {
    public static final File CATALOG = new File("stubs/contentserver/catalog.json");
    private static final Gson GSON = new Gson();

    /** The catalog file: the issues of each publication id, and each issue's key by its id. */
    static class Catalog {
        Map<Integer, List<AllPaperData.IssuesEntity>> publications;
        Map<Integer, String> keys;
    }

    private final Catalog mCatalog;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mClientOfUdid = new HashMap<>();
    private final Map<String, byte[]> mPasswordOfClient = new HashMap<>();
    private final HttpServer mServer;
    /** Every URL asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Reads the catalog and starts serving on a free port of this machine.
     */
    public ContentServer(File catalog) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalog.toPath(), StandardCharsets.UTF_8)) {
            mCatalog = GSON.fromJson(reader, Catalog.class);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Points the JVM's HTTP proxy at this server, so every http:// URL reaches it.
     */
    public ContentServer useAsProxy() {
        System.setProperty("http.proxyHost", mServer.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String url = uri.isAbsolute() ? uri.toString()
                : "http://" + exchange.getRequestHeaders().getFirst("Host") + uri;
        requests.add(url);
        String path = uri.getPath();
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        if (path.endsWith("/devicelogin.json")) {
            answer = json(deviceLogin(query.get("udid")));
        } else if (path.endsWith("/getissuesofpubv3.json")) {
            answer = json(issues(new String(body, StandardCharsets.UTF_8)));
        } else if (path.endsWith("/getissuekey.json")) {
            answer = json(issueKeys(query.get("publicationid")));
        } else {
            answer = file(url);
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(answer);
            }
        }
    }

    private static byte[] json(Object answer) {
        return GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    /** Code 1 without a udid; else the udid's client, registered on its first login. */
    private DeviceLoginData deviceLogin(String udid) {
        DeviceLoginData data = new DeviceLoginData();
        if (udid == null || udid.isEmpty()) {
            data.setCode(1);
            return data;
        }
        String clientId = mClientOfUdid.get(udid);
        if (clientId == null) {
            clientId = String.valueOf(1000 + mClientOfUdid.size());
            byte[] password = new byte[12];
            mRandom.nextBytes(password);
            mClientOfUdid.put(udid, clientId);
            mPasswordOfClient.put(clientId, password);
        }
        data.setClientId(clientId);
        data.setPassword(Base64.getEncoder().encodeToString(mPasswordOfClient.get(clientId)));
        data.setLoginname("device" + clientId);
        data.setNickName(udid);
        return data;
    }

    /**
     * Code 1 unless the body names a registered client with its password as upper-case hex; else
     * the publication's issues published at or after fromDate (seconds), newest first.
     */
    private AllPaperData issues(String body) {
        AllPaperData data = new AllPaperData();
        data.setCode(1);
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            byte[] password = mPasswordOfClient.get(request.get("clientid").getAsString());
            if (password == null
                    || !HexFormat.of().withUpperCase().formatHex(password).equals(request.get("password").getAsString())) {
                return data;
            }
            long fromDate = request.get("fromDate").getAsLong();
            List<AllPaperData.IssuesEntity> issues = new ArrayList<>();
            for (AllPaperData.IssuesEntity issue : issuesOf(request.get("publicationid").getAsInt())) {
                if (issue.getPublishDate() >= fromDate) {
                    issues.add(issue);
                }
            }
            issues.sort(Comparator.comparingLong(AllPaperData.IssuesEntity::getPublishDate).reversed());
            data.setIssues(issues);
            data.setCode(0);
        } catch (RuntimeException e) {
            // a body that is no JSON object, or lacks a field: code 1
        }
        return data;
    }

    private IssueEncryptkeyData issueKeys(String publicationId) {
        IssueEncryptkeyData data = new IssueEncryptkeyData();
        List<IssueEncryptkeyData.IssuekeysEntity> keys = new ArrayList<>();
        for (AllPaperData.IssuesEntity issue : issuesOf(Integer.parseInt(publicationId))) {
            IssueEncryptkeyData.IssuekeysEntity key = new IssueEncryptkeyData.IssuekeysEntity();
            key.setId(issue.getIssueUUID());
            key.setIssueencryptkey(mCatalog.keys.get(issue.getIssueUUID()));
            keys.add(key);
        }
        data.setIssuekeys(keys);
        return data;
    }

    private List<AllPaperData.IssuesEntity> issuesOf(int publicationId) {
        List<AllPaperData.IssuesEntity> issues = mCatalog.publications.get(publicationId);
        return issues == null ? new ArrayList<AllPaperData.IssuesEntity>() : issues;
    }

    /**
     * thumbsBaseUrl + "cover.jpg" or + page + ".jpg" is an image, pdfBaseUrl + page + ".pdf" the
     * page as a one-page PDF; null (404) for any other URL or a page outside the issue.
     */
    private byte[] file(String url) throws IOException {
        for (List<AllPaperData.IssuesEntity> issues : mCatalog.publications.values()) {
            for (AllPaperData.IssuesEntity issue : issues) {
                if (url.equals(issue.getThumbsBaseUrl() + "cover.jpg")) {
                    return image(issue, 0);
                }
                for (int page = 1; page <= issue.getPages(); page++) {
                    if (url.equals(issue.getThumbsBaseUrl() + page + ".jpg")) {
                        return image(issue, page);
                    }
                    if (url.equals(issue.getPdfBaseUrl() + page + ".pdf")) {
                        return pdf(issue, page);
                    }
                }
            }
        }
        return null;
    }

    /** A solid image, its colour told by the journal, month and page. */
    private static byte[] image(AllPaperData.IssuesEntity issue, int page) throws IOException {
        BufferedImage image = new BufferedImage(60, 82, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(issue.getPubTypeId() * 0.37f + issue.getIssueMonth() / 30f, 0.6f, 0.9f - page * 0.1f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** One page whose text names the journal, year, month and page, locked with the issue's key. */
    private byte[] pdf(AllPaperData.IssuesEntity issue, int page) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage pdPage = new PDPage();
            document.addPage(pdPage);
            try (PDPageContentStream content = new PDPageContentStream(document, pdPage)) {
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
                content.newLineAtOffset(60, 700);
                content.showText(issue.getIssueEngName() + " " + issue.getIssueYear() + "-" + issue.getIssueMonth()
                        + " page " + page);
                content.endText();
            }
            byte[] owner = new byte[12];
            mRandom.nextBytes(owner);
            StandardProtectionPolicy policy = new StandardProtectionPolicy(
                    Base64.getEncoder().encodeToString(owner), mCatalog.keys.get(issue.getIssueUUID()), new AccessPermission());
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
