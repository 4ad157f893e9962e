package cn.dalvavex.infiniteindicator;

/** One banner page: its kind ("img" or "video") and its picture (a URL). */
public class Page {
    public String type;
    public Object data;

    public Page(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
