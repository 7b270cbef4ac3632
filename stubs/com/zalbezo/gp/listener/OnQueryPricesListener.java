// Stand-in for the Eyou SDK's store price listener.
package com.zalbezo.gp.listener;

import java.util.ArrayList;

public interface OnQueryPricesListener {
    void querySuccess(ArrayList<String> responseList);

    void queryFaile();
}
