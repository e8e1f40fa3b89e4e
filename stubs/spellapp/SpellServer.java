// Stand-in for the spelling server and the statistics endpoint at https://spellapp.example (not to be
// had here). It serves HTTPS on 127.0.0.1:443 with the certificate the build makes (target/spellapp.p12)
// and checks spelling with LanguageTool. Runs and tests point spellapp.example at this machine
// (stubs/hosts) and trust that certificate.
package spellapp;

import com.bravinia.spell.SpellArray;
import com.bravinia.spell.TextJson;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.languagetool.JLanguageTool;
import org.languagetool.Language;
import org.languagetool.Languages;
import org.languagetool.rules.RuleMatch;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SpellServer {
    /** The key the app signs its requests with (MainFragment.API_KEY). */
    static final String API_KEY = "YOUR_API_KEY";
    /** Where each statistics hit is recorded, one query string a line. */
    public static final Path HITS = Path.of("target", "piwik-hits.log");
    static final Gson gson = new Gson();

    public static void main(String[] args) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, args[1].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/spell/mobile", SpellServer::spell);
        server.createContext("/piwik.php", SpellServer::hit);
        server.start();
        System.out.println("spellapp.example stand-in on 127.0.0.1:443");
    }

    static void spell(HttpExchange exchange) throws IOException {
        TextJson request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), TextJson.class);
        TextJson answer = new TextJson();
        Language language = language(request.lang);
        if (!md5(request.user_id + API_KEY).equals(request.api_key)) {
            answer.status = "error";
            answer.error = "key";
        } else if (language == null) {
            answer.status = "error";
            answer.error = "lang";
        } else {
            answer.status = "ok";
            answer.text = request.text;
            answer.slova = gson.toJson(check(language, request.text));
        }
        send(exchange, gson.toJson(answer));
    }

    static synchronized List<SpellArray> check(Language language, String text) throws IOException {
        List<SpellArray> errors = new ArrayList<>();
        for (RuleMatch match : new JLanguageTool(language).check(text)) {
            if (!match.getRule().isDictionaryBasedSpellingRule())
                continue;
            SpellArray error = new SpellArray();
            error.offset = match.getFromPos();
            error.length = match.getToPos() - match.getFromPos();
            error.mes = match.getMessage();
            error.rep = match.getSuggestedReplacements().toArray(new String[0]);
            errors.add(error);
        }
        return errors;
    }

    /** The language with a spelling checker for a code such as "ru" or "en", or null. */
    static Language language(String code) {
        if (code == null || !Languages.isLanguageSupported(code))
            return null;
        Language language = Languages.getLanguageForShortCode(code);
        return language.getDefaultLanguageVariant() != null ? language.getDefaultLanguageVariant() : language;
    }

    static void hit(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestURI().getRawQuery() + "\n";
        synchronized (SpellServer.class) {
            Files.writeString(HITS, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        send(exchange, "");
    }

    static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
