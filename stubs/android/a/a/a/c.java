package a.a.a;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

import java.net.URL;

/**
 * Replacement for the app's XML-RPC client, handing on to aXMLRPC. params is the Object[] of the
 * call's parameters; structs come back as HashMap.
 */
public class c {
  private final XMLRPCClient client;

  public c(URL url) {
    client = new XMLRPCClient(url);
  }

  public Object a(String method, Object params) throws e {
    try {
      return client.call(method, (Object[]) params);
    } catch (XMLRPCException ex) {
      throw new e(ex);
    }
  }
}
