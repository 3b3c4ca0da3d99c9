package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static mallserver.MallServer.d;
import static mallserver.MallServer.err;
import static mallserver.MallServer.o;
import static mallserver.MallServer.s;

/** Part of the mall server stand-in (see MallServer): the feed ("动态") and its comments. */
class NewsApi {
    private final MallServer s;

    NewsApi(MallServer s) {
        this.s = s;
        s.on("getTnewsList", this::news);
        s.on("getTnewsCommentList", this::comments);
        s.on("addTnewsComment", this::addComment);
    }

    private List<JsonObject> commentsOf(String newsId) {
        List<JsonObject> l = s.where("comments", c -> s(c, "news_id").equals(newsId));
        l.sort((x, y) -> s(y, "add_time").compareTo(s(x, "add_time")));
        return l;
    }

    String name(JsonObject u) {
        if (u == null) return "匿名用户";
        String n = s(u, "nickname"), p = s(u, "phone");
        return !n.isEmpty() ? n : p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p;
    }

    /** NewsEntity rows, with the latest three comments in newsComment. */
    Object news(MallServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : s.where("news", x -> true)) {
            String id = s(n, "id");
            StringBuilder pics = new StringBuilder();
            for (int i = 1; i <= (int) d(n, "pics"); i++) pics.append(i > 1 ? ";" : "").append(s.pic("n" + id + "_" + i + ".png"));
            List<JsonObject> cs = commentsOf(id);
            JsonArray foot = new JsonArray();
            for (JsonObject c : cs.subList(0, Math.min(3, cs.size())))
                foot.add(o("user_name", name(s.find("users", "user_id", s(c, "user_id"))), "contents", s(c, "contents")));
            rows.add(o("id", id, "title", s(n, "title"), "contents", s(n, "contents"), "pic_url", s.pic("n" + id + ".png"),
                    "add_time_str", s(n, "add_time"), "interact_num", String.valueOf(cs.size()), "con_pic_urls", pics.toString(),
                    "share_title", s(n, "title"), "share_content", s(n, "contents"), "share_img1", s.pic("n" + id + ".png"),
                    "share_url", s.host + "/h5/news.html?id=" + id, "newsComment", foot));
        }
        rows.sort((x, y) -> s(y, "add_time_str").compareTo(s(x, "add_time_str")));
        return s.page(rows, r, 10);
    }

    /** InteractEntity rows: username, head_portrait, add_time, contents. */
    Object comments(MallServer.Req r) {
        if (s.find("news", "id", r.s("news_id")) == null) throw err("动态不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : commentsOf(r.s("news_id"))) {
            JsonObject u = s.find("users", "user_id", s(c, "user_id"));
            rows.add(o("username", name(u), "head_portrait", UserApi.head(s, u), "add_time", s(c, "add_time"), "contents", s(c, "contents")));
        }
        return s.page(rows, r, 10);
    }

    Object addComment(MallServer.Req r) {
        JsonObject u = s.user(r);
        if (s.find("news", "id", r.s("news_id")) == null) throw err("动态不存在");
        if (r.s("contents").isEmpty()) throw err("输入内容不能为空");
        String id = s.nextId("comments");
        s.arr("comments").add(o("id", id, "news_id", r.s("news_id"), "user_id", s(u, "user_id"), "contents", r.s("contents"), "add_time", MallServer.now()));
        return o("id", id);
    }
}
