// Stands in for SmartRefreshLayout v1's RefreshLayout interface, as the v1 listeners receive it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh(int delayed);
}
