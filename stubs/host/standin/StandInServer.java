package standin;

import de.timroes.axmlrpc.XMLRPCException;
import de.timroes.axmlrpc.serializer.SerializerHandler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the servers the app names, which can't be had here: service.example (new accounts
 * and the board's feed), app-host.example (the account check) and blog.example (the blog's
 * XML-RPC API over https, and the files it hands out). It keeps its state while it runs.
 *
 * <p>It listens on 127.0.0.1 at the port of the JVM's http.proxyPort, so the app's own URLs reach
 * it as they would reach a proxy: plain requests in absolute form, https ones as CONNECT, answered
 * with TLS under the self-made certificate for blog.example and service.example in
 * stubs/standin.p12, which the test JVM's javax.net.ssl.trustStore names. New accounts are
 * handed out over https alone, since the reply holds the password.
 */
public final class StandInServer {
  private static StandInServer running;

  private final SSLContext tls;
  private final SerializerHandler values = new SerializerHandler();
  private final Map<String, String> accounts = new HashMap<>();
  private final Map<String, byte[]> files = new HashMap<>();
  private final TreeMap<Integer, Map<String, Object>> posts = new TreeMap<>();
  private int lastId = 0;

  /** Starts the one stand-in of this JVM, or returns it when it already runs. */
  public static synchronized StandInServer start() throws Exception {
    if (running == null) {
      running = new StandInServer();
    }
    return running;
  }

  private StandInServer() throws Exception {
    char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
      keys.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
    keyManagers.init(keys, password);
    tls = SSLContext.getInstance("TLS");
    tls.init(keyManagers.getKeyManagers(), null, null);

    ServerSocket server = new ServerSocket(Integer.getInteger("http.proxyPort"), 50,
        InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(() -> {
      while (true) {
        try {
          Socket socket = server.accept();
          Thread worker = new Thread(() -> serve(socket));
          worker.setDaemon(true);
          worker.start();
        } catch (IOException e) {
          return;
        }
      }
    });
    acceptor.setDaemon(true);
    acceptor.start();
  }

  /** One request a connection: a plain one, or one inside a CONNECT tunnel. */
  private void serve(Socket socket) {
    // Only one request is read on each connection, and every reply says Connection: close, where
    // HTTP/1.1 servers normally keep a connection open for further requests.
    try (Socket plain = socket) {
      InputStream in = new BufferedInputStream(plain.getInputStream());
      String[] line = readLine(in).split(" ");
      Map<String, String> headers = readHeaders(in);
      if (line[0].equals("CONNECT")) {
        OutputStream out = plain.getOutputStream();
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        String host = line[1].substring(0, line[1].indexOf(':'));
        try (SSLSocket secure = (SSLSocket) tls.getSocketFactory()
            .createSocket(plain, plain.getInetAddress().getHostAddress(), plain.getPort(), false)) {
          secure.setUseClientMode(false);
          InputStream tunnelIn = new BufferedInputStream(secure.getInputStream());
          String[] inner = readLine(tunnelIn).split(" ");
          Map<String, String> innerHeaders = readHeaders(tunnelIn);
          answer(secure.getOutputStream(), inner[0], host, URI.create(inner[1]),
              readBody(tunnelIn, innerHeaders), true);
        }
      } else {
        URI uri = URI.create(line[1]);
        answer(plain.getOutputStream(), line[0], uri.getHost(), uri, readBody(in, headers), false);
      }
    } catch (IOException e) {
      // The client went away; nothing is left to answer.
    }
  }

  private void answer(OutputStream out, String method, String host, URI uri, byte[] body,
      boolean secure) throws IOException {
    String path = uri.getPath();
    byte[] reply = null;
    String type = "text/plain";
    if (host.equals("service.example") && path.equals("/newuser.php") && secure) {
      reply = utf8(newUser());
      type = "application/json";
    } else if (host.equals("service.example") && path.equals("/feed/json")) {
      reply = utf8(feed());
      type = "application/json";
    } else if (host.equals("app-host.example") && path.equals("/check.php")) {
      String query = uri.getQuery() == null ? "" : uri.getQuery();
      reply = utf8(Boolean.toString(isAccount(query.replaceFirst("^uid=", ""))));
    } else if (host.equals("blog.example") && path.equals("/xmlrpc.php")
        && method.equals("POST")) {
      reply = utf8(xmlRpc(body));
      type = "text/xml";
    } else if (host.equals("blog.example") && method.equals("GET")) {
      reply = file(path);
      // Every file goes out as image/png, whatever was uploaded, where a real file server names
      // each file's own type.
      type = "image/png";
    }
    String status = reply == null ? "404 Not Found" : "200 OK";
    if (reply == null) {
      reply = utf8("not found");
    }
    out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
        + reply.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
    out.write(reply);
    out.flush();
  }

  private synchronized String newUser() {
    String id = Integer.toString(++lastId);
    String password = UUID.randomUUID().toString();
    accounts.put(id, password);
    return "{\"id\": \"" + id + "\", \"pw\": \"" + password + "\"}";
  }

  private synchronized boolean isAccount(String id) {
    return accounts.containsKey(id);
  }

  /** Newest post first, each as its description. */
  private synchronized String feed() {
    StringBuilder json = new StringBuilder("[");
    for (Map<String, Object> post : posts.descendingMap().values()) {
      json.append(json.length() > 1 ? ", " : "").append("{\"content\": \"")
          .append(post.get("description").toString().replace("\\", "\\\\").replace("\"", "\\\""))
          .append("\"}");
    }
    return json.append("]").toString();
  }

  private synchronized byte[] file(String path) {
    return files.get(path);
  }

  /** Answers one XML-RPC call, or a fault when it is refused. */
  private String xmlRpc(byte[] body) {
    String result;
    try {
      Element call = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(body)).getDocumentElement();
      String method = child(call, "methodName").getTextContent().trim();
      List<Object> params = new ArrayList<>();
      Element list = child(call, "params");
      for (Node param = list == null ? null : list.getFirstChild(); param != null;
          param = param.getNextSibling()) {
        if (param instanceof Element) {
          params.add(values.deserialize(child((Element) param, "value")));
        }
      }
      result = "<params><param><value>" + values.serialize(call(method, params))
          + "</value></param></params>";
    } catch (Exception e) {
      Map<String, Object> fault = new HashMap<>();
      // Every refusal gets fault code 403, be it a bad login, an unknown method or a missing post,
      // unlike the blog API, which answers a missing post with 404.
      fault.put("faultCode", 403);
      fault.put("faultString", String.valueOf(e.getMessage()));
      try {
        result = "<fault><value>" + values.serialize(fault) + "</value></fault>";
      } catch (XMLRPCException never) {
        throw new IllegalStateException(never);
      }
    }
    return "<?xml version=\"1.0\"?><methodResponse>" + result + "</methodResponse>";
  }

  private synchronized Object call(String method, List<Object> params) {
    switch (method) {
      case "wp.uploadFile": {
        login(params.get(1), params.get(2));
        Map<?, ?> upload = (Map<?, ?>) params.get(3);
        String path = "/uploads/" + (++lastId) + "/" + upload.get("name");
        files.put(path, (byte[]) upload.get("bits"));
        // The reply has file, type and url but no id, which the blog API's wp.uploadFile also
        // returns.
        Map<String, Object> reply = new HashMap<>();
        reply.put("file", upload.get("name"));
        reply.put("type", upload.get("type"));
        reply.put("url", "https://blog.example" + path);
        return reply;
      }
      case "metaWeblog.newPost": {
        // Only the struct is read: the fifth argument, which in the metaWeblog API chooses between
        // publishing and a draft, is ignored, so every post shows in the feed at once.
        login(params.get(1), params.get(2));
        Map<String, Object> post = new HashMap<>();
        for (Map.Entry<?, ?> field : ((Map<?, ?>) params.get(3)).entrySet()) {
          post.put(field.getKey().toString(), field.getValue());
        }
        int id = ++lastId;
        post.put("postid", Integer.toString(id));
        post.put("author", params.get(1));
        posts.put(id, post);
        return Integer.toString(id);
      }
      case "blogger.deletePost": {
        login(params.get(2), params.get(3));
        if (posts.remove(Integer.valueOf(params.get(1).toString())) == null) {
          throw new IllegalArgumentException("Invalid post ID.");
        }
        return true;
      }
      default:
        throw new IllegalArgumentException("Unknown method " + method);
    }
  }

  private void login(Object user, Object password) {
    if (!String.valueOf(password).equals(accounts.get(String.valueOf(user)))) {
      throw new SecurityException("Incorrect username or password.");
    }
  }

  /** The posts the blog holds, oldest first, each with its fields as the app sent them. */
  public synchronized List<Map<String, Object>> posts() {
    return new ArrayList<>(posts.values());
  }

  /** The paths of the files that the blog keeps. */
  public synchronized List<String> files() {
    return new ArrayList<>(files.keySet());
  }

  private static Element child(Element parent, String name) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && node.getNodeName().equals(name)) {
        return (Element) node;
      }
    }
    return null;
  }

  private static String readLine(InputStream in) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    for (int b = in.read(); b != '\n'; b = in.read()) {
      if (b == -1) {
        throw new IOException("connection closed");
      }
      if (b != '\r') {
        line.write(b);
      }
    }
    return line.toString("ISO-8859-1");
  }

  private static Map<String, String> readHeaders(InputStream in) throws IOException {
    Map<String, String> headers = new HashMap<>();
    for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
      int colon = line.indexOf(':');
      headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
    }
    return headers;
  }

  private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
    // A body sent chunked, with no Content-Length, is read as empty here, though HTTP/1.1 allows
    // such bodies.
    int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
    byte[] body = new byte[length];
    for (int read = 0; read < length; ) {
      int n = in.read(body, read, length - read);
      if (n == -1) {
        throw new IOException("body cut short");
      }
      read += n;
    }
    return body;
  }

  private static byte[] utf8(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }
}
