// Stand-in for gms' Api.Client: the connection to one Google Play services API.
package api;

public interface ServiceClient {
    void connect();

    void disconnect();

    boolean isConnected();
}
