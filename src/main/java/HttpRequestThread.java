/*
 * Sends the player's name to a game server as the body of an HTTP POST on its own thread, then
 * passes the reply text to GameCanvas.responseHandler. The constructor turns spaces into
 * underscores and works out the Content-Length once. run calls sendRequest, which writes the body,
 * reads the whole reply one byte at a time and closes what it opened. Every exit from sendRequest
 * sets GameCanvas's status from errorCode once, guarded by GameCanvas.errorShown. A failure
 * returns the text "error", and run turns underscores back into spaces before handing the reply
 * on.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpRequestThread extends Thread {
    private String playerName;
    /**
     * Decimal byte count of the encoded name, for example "5" for "Hi_Jo"; it has to match exactly
     * what sendRequest writes as the body.
     */
    private String contentLength;
    public HttpConnection connection;
    public InputStream input;
    public OutputStream output;

    public HttpRequestThread(String name) {
        this.playerName = name.replace(' ', '_');
        // The length is measured on the already underscored name in the same encoding as the body,
        // so characters that take two or three bytes are counted correctly.
        this.contentLength = Integer.toString(toUtfBytes(this.playerName).length);
    }

    // UTF encoding of the string without the two-byte length prefix written by writeUTF
    private static byte[] toUtfBytes(String s) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(outputStream);
        try {
            // writeUTF puts two length bytes first: for "ab" the buffer holds 4 bytes, and the
            // copy below keeps only the last 2.
            dataStream.writeUTF(s);
            dataStream.flush();
            outputStream.flush();
        } catch (IOException e) {
        }
        byte[] data = outputStream.toByteArray();
        byte[] result = new byte[data.length - 2];
        System.arraycopy(data, 2, result, 0, data.length - 2);
        return result;
    }

    private String sendRequest() {
        this.connection = null;
        this.output = null;
        this.input = null;
        try {
            // READ_WRITE is needed to write the body and then read the reply; the true flag asks for
            // timeout exceptions.
            this.connection = (HttpConnection) Connector.open("http://games.example:8080/gamma/req?", Connector.READ_WRITE, true);
            this.connection.setRequestMethod("POST");
            this.connection.setRequestProperty("Content-Language", "en-US");
            this.connection.setRequestProperty("Content-Length", this.contentLength);
            this.output = this.connection.openOutputStream();
            this.output.write(toUtfBytes(this.playerName));
            this.output.close();
            // The body is written and closed before the reply is opened; any status other than OK
            // goes to the failure path below.
            this.input = this.connection.openInputStream();
            if (this.connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException(this.connection.getResponseMessage());
            }
            DataInputStream dataStream = new DataInputStream(this.input);
            StringBuffer response = new StringBuffer();
            while (true) {
                // Each byte becomes one char, so any multi-byte character in the reply arrives as
                // several separate chars.
                int character = dataStream.read();
                if (character == -1) {
                    String result = response.toString();
                    try {
                        if (this.input != null) {
                            this.input.close();
                        }
                        if (this.connection != null) {
                            this.connection.close();
                        }
                    } catch (IOException e) {
                    }
                    if (!GameCanvas.errorShown) {
                        GameCanvas.setStatus(GameCanvas.errorCode);
                        GameCanvas.errorShown = true;
                    }
                    return result;
                }
                response.append((char) character);
            }
        } catch (Exception e) {
            try {
                if (this.input != null) {
                    this.input.close();
                }
                if (this.connection != null) {
                    this.connection.close();
                }
                if (this.output != null) {
                    this.output.close();
                }
            } catch (IOException ignored) {
            }
            if (!GameCanvas.errorShown) {
                GameCanvas.setStatus(GameCanvas.errorCode);
                GameCanvas.errorShown = true;
            }
            return "error";
        } catch (Throwable th) {
            try {
                if (this.input != null) {
                    this.input.close();
                }
                if (this.connection != null) {
                    this.connection.close();
                }
                if (this.output != null) {
                    this.output.close();
                }
            } catch (IOException ignored) {
            }
            if (!GameCanvas.errorShown) {
                GameCanvas.setStatus(GameCanvas.errorCode);
                GameCanvas.errorShown = true;
            }
            throw th;
        }
    }

    public final void run() {
        // After a failed request the handler receives the text "error".
        String responseText = sendRequest().replace('_', ' ').trim();
        GameCanvas.responseHandler.handle(responseText);
    }
}
