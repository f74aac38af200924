// Stand-in for the game's server (a game server is not rebuilt here): it answers the SDK's line
// protocol on loopback, a thread per link, and prints each line it gets and sends.
// Run it with: java stubs/server/ZKServer.java <port>
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves every link on its own thread. All links share one map of accounts and one order counter,
 * but each link keeps its own login flag and key. Replies are tab-separated lines ending in a
 * newline.
 */
public class ZKServer implements Runnable {
    private final ServerSocket serverSocket;
    /**
     * Maps account name to password, in memory only. Link threads read and write it at the same
     * time, hence the concurrent map.
     */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Shared by all links. The atomic increment gives each order its own count.
     */
    private final AtomicLong orderCount = new AtomicLong();

    public ZKServer(int port) throws IOException {
        // The backlog is 50 and the socket binds only the loopback address, so only clients on the
        // same machine can connect. Port 0 takes a free port, which getPort then reports.
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        ZKServer server = new ZKServer(Integer.parseInt(args[0]));
        server.print("ZKServer listening on " + server.getHost() + ":" + server.getPort());
        server.run();
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Protected so a subclass can send the output elsewhere; it is the single place anything is
     * printed.
     */
    protected void print(String line) {
        System.out.println(line);
    }

    @Override
    public void run() {
        try {
            while (true) {
                Socket link = serverSocket.accept();
                // Daemon threads do not keep the JVM running once run returns. The accept loop
                // ends only when accept throws, for example after the server socket is closed.
                Thread thread = new Thread(() -> serve(link), "ZKServer link " + link.getPort());
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            print("ZKServer stopped: " + e);
        }
    }

    private void serve(Socket link) {
        // Per-link state: a failed LOGIN sets loggedIn back to false, and KEY replaces the key
        // used by later ENC lines.
        boolean loggedIn = false;
        long key = 0;
        // Try-with-resources closes the writer, the reader and the socket when the client ends the
        // stream or an error occurs.
        try (Socket socket = link;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                print("< " + line);
                // The two added tabs make sure field[1] and field[2] exist, and the -1 keeps empty
                // trailing fields: "PING" gives [PING, "", ""], and "LOGIN\tbob\tpw" gives [LOGIN,
                // bob, pw, "", ""].
                String[] field = (line + "\t\t").split("\t", -1);
                String answer = null;
                switch (field[0]) {
                    case "REGISTER":
                        // putIfAbsent returns null only for a new name, which answers 0. A name
                        // already taken answers 1 and keeps its first password.
                        answer = "REGISTER\t" + (accounts.putIfAbsent(field[1], field[2]) == null ? 0 : 1);
                        break;
                    case "LOGIN":
                        // An unknown name gives null from get, and equals(null) is false, so the
                        // login fails.
                        loggedIn = field[2].equals(accounts.get(field[1]));
                        answer = loggedIn ? "LOGIN\t0\t" + random.nextLong() : "LOGIN\t1";
                        break;
                    case "PING":
                        answer = "PING\t1\t" + (loggedIn ? 1 : 0);
                        break;
                    case "ORDER":
                        answer = order(field[1]);
                        break;
                    case "CONSUME":
                        // Echoes the value, with 0 for digits and an optional decimal part:
                        // "12.50" gives 0, while "12." or "" gives 1.
                        answer = "CONSUME\t" + field[1] + "\t" + (field[1].matches("\\d+(\\.\\d+)?") ? 0 : 1);
                        break;
                    case "KEY":
                        // A value that does not parse throws NumberFormatException, which the
                        // catch below turns into the end of this link.
                        key = Long.parseLong(field[1]);
                        break;
                    case "ENC":
                        print("ENC " + decrypt(field[1], key));
                        break;
                    case "MSG":
                        print("MSG " + field[1]);
                        break;
                    default:
                        print("unknown message " + field[0]);
                }
                // KEY, ENC, MSG and unknown lines get no reply.
                if (answer != null) {
                    print("> " + answer);
                    out.write(answer + "\n");
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            print("link error: " + e);
        }
    }

    /** data is "ZKAPPId=...&ZKUserID=...&..."; the answer is an Alipay order for it. */
    private String order(String data) {
        Map<String, String> params = new HashMap<>();
        // Pairs with no '=' or an empty name are skipped. A repeated name keeps its last value.
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // The counter is reduced modulo 10000 and padded to four digits, so the 1st and the
        // 10001st orders both add "0001" after the milliseconds.
        String outTradeNo = System.currentTimeMillis() + String.format("%04d", orderCount.incrementAndGet() % 10000);
        // Missing parameters become empty strings. Values are copied exactly as received.
        String orderInfo = "app_id=" + params.getOrDefault("ZKAPPId", "") + "&out_trade_no=" + outTradeNo
                + "&total_amount=" + params.getOrDefault("ZKMoney", "") + "&subject=" + params.getOrDefault("ZKItemName", "");
        return "ALIORDER\t" + orderInfo + "\t" + params.getOrDefault("ZKForSDK", "0");
    }

    /** Each byte of hex was XORed with the key's bytes, big-endian, repeating. */
    private static String decrypt(String hex, long key) {
        // An odd final hex digit is dropped. A non-hex pair throws, which ends the link.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The key is read big-endian: with key 0x0102030405060708, byte 0 is XORed with 0x01,
            // byte 7 with 0x08, and byte 8 starts again at 0x01.
            int keyByte = (int) (key >>> (8 * (7 - i % 8))) & 0xff;
            bytes[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ keyByte);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
