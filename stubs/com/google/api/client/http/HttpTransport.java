// Stand-in for the Google HTTP client's transport: the People API stand-in answers in-process,
// so nothing is sent over the network.
package com.google.api.client.http;

public class HttpTransport {
}
