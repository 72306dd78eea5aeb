package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import accountserver.AccountServer;

/**
 * The account and membership server that the pay, login and user parts talk to on this machine
 * (stubs/accountserver, reached through R.string.pay_server_host): sign-in takes only a known
 * account with its password, and every membership query answers unpaid, also for a signed-in
 * account; a purchase gets an order number but is never confirmed.
 */
public class AccountServerRulesTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start();
        server.addAccount("reader@example.test", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInTakesOnlyTheRightPassword() throws Exception {
        JsonObject ok = post("/api/signin", "{\"account\":\"reader@example.test\",\"password\":\"secret1\"}");
        assertEquals("ok", ok.get("result").getAsString());
        assertEquals("email:reader@example.test", ok.get("loginmode").getAsString());
        assertFalse(ok.get("wps_sid").getAsString().isEmpty());

        JsonObject wrong = post("/api/signin", "{\"account\":\"reader@example.test\",\"password\":\"nope\"}");
        assertEquals("wrongPassword", wrong.get("result").getAsString());
        JsonObject unknown = post("/api/signin", "{\"account\":\"nobody@example.test\",\"password\":\"x\"}");
        assertEquals("UserNotExists", unknown.get("result").getAsString());
    }

    @Test
    public void membershipAnswersUnpaidEvenAfterAnOrder() throws Exception {
        post("/api/signin", "{\"account\":\"reader@example.test\",\"password\":\"secret1\"}");
        JsonObject order = post("/v1/pay/createOrder", "{\"product_id\":\"pdf_vip_year\"}");
        assertEquals(0, order.get("code").getAsInt());
        assertTrue(order.get("order_id").getAsString().startsWith("order-"));

        assertEquals(0, post("/v1/pay/queryOrder", "client_id=1&order_type=1").getAsJsonArray("data").size());
        assertEquals(0, post("/permits/check", "uid=reader@example.test").getAsJsonArray("data").size());
        assertFalse(post("/v1/pay/queryHasBuyFreeProd", "client_id=1").get("data").getAsBoolean());
        // The purchase confirmation and retry calls get no answer: nothing is ever confirmed.
        assertEquals(404, status("/v1/pay/confirmOrder"));
        assertEquals(404, status("/v1/pay/retryOrder"));
    }

    private static JsonObject post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AccountServer.HOST + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return JsonParser.parseString(bytes.toString(StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static int status(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AccountServer.HOST + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        return connection.getResponseCode();
    }
}
