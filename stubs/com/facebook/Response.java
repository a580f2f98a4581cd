// Stand-in for the Facebook SDK 3.x Response (a sign-in service not present here): the answer to a
// Graph request. Without the service there is no answer, so the graph object is null.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    private final GraphObject graphObject;

    Response(GraphObject graphObject) {
        this.graphObject = graphObject;
    }

    public final GraphObject getGraphObject() {
        return graphObject;
    }
}
