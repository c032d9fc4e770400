package android.wholesalebox.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Retrofit 1 client over an OkHttp 3 client, as the rest clients build it. The library class
 * com.jakewharton.retrofit.Ok3Client is final, so this one hands every call on to it.
 */
public class Ok3Client implements Client {
    private final com.jakewharton.retrofit.Ok3Client client;

    public Ok3Client(OkHttpClient client) {
        this.client = new com.jakewharton.retrofit.Ok3Client(client);
    }

    @Override
    public Response execute(Request request) throws IOException {
        return client.execute(request);
    }
}
