// Stand-in for the Facebook SDK's Graph response; the caller reads only the JSON object passed
// beside it.
package com.facebook;

public final class GraphResponse {

    GraphResponse() {
    }
}
