// Stand-in for the Facebook SDK: a Graph API response (made locally; nothing of it is read).
package com.facebook;

public class GraphResponse {
    GraphResponse() {}
}
