/*
 * Holds channels in a public list that starts empty, not null.
 */
package cn.telvotec.mobile.opensdk.openapi.resp;

import java.util.ArrayList;
import java.util.List;

public class TeIDChannelList {
    public List<TeIDChannel> channels = new ArrayList<TeIDChannel>();
}
