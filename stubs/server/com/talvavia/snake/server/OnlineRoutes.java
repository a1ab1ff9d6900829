package com.talvavia.snake.server;

/**
 * Starts the online game's stand-ins beside the HTTP stand-in: the TCP match server and the relay
 * (TCP and UDP), both on 127.0.0.1. Their ports go in matchPort and relayPort; the config route
 * hands the match server's address to the client. They close when the server stops.
 */
public class OnlineRoutes implements StubServer.Routes {
    @Override
    public void register(StubServer server) {
        try {
            RelayServer relay = new RelayServer();
            MatchServer match = new MatchServer(server, relay);
            server.state.put("online_relay", relay);
            server.state.put("online_match", match);
            server.relayPort = relay.getPort();
            server.matchPort = match.getPort();
        } catch (Exception e) {
            throw new IllegalStateException("online stand-ins did not start", e);
        }
    }
}
