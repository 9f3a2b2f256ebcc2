/*
 * Stand-in for the app's cloud service (stubs/cloud): the real server can't be had, so this small
 * HTTP server on a loopback port answers every call the app makes, in the JSON shapes of
 * com.json.models. It loads tags, users, posts, comments and daily images from a data file (see
 * sample.json), serves media from the "media" folder beside it, and keeps what is posted in memory.
 * Point Cfg.CloudURI at getBaseUrl().
 */
package cloud;

import com.google.gson.Gson;
import com.json.models.BaseRespPack;
import com.json.models.CommentRespPack;
import com.json.models.DimgRespPack;
import com.json.models.LoginRespPack;
import com.json.models.PostRespPack;
import com.json.models.TagRespPack;
import com.json.models.vo.CommentVO;
import com.json.models.vo.DailyImageVO;
import com.json.models.vo.PageVO;
import com.json.models.vo.PostVO;
import com.json.models.vo.TagVO;
import com.json.models.vo.UserVO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.utils.StatusCode;

import frameworks.models.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

public class CloudServer {
	public static final int PAGE_SIZE = 5;
	/** The answer to an upload by a user id that the server does not know. */
	public static final int SESSION_LOST = -1001;

	public static class User extends UserVO {
		public String fbUserId;
	}

	public static class Post extends PostVO {
		public List<String> tagIds = new ArrayList<String>();
	}

	public static class Comment extends CommentVO {
		public String postId;
	}

	public static class DailyImage extends DailyImageVO {
		/** yyyy-MM-dd */
		public String date;
	}

	/** The data file's shape. Users, posts' "user" and comments' "author" name users by userId. */
	public static class Data {
		public List<TagVO> tags = new ArrayList<TagVO>();
		public List<User> users = new ArrayList<User>();
		public List<Post> posts = new ArrayList<Post>();
		public List<Comment> comments = new ArrayList<Comment>();
		public List<DailyImage> dailyImages = new ArrayList<DailyImage>();
	}

	private final Gson gson = new Gson();
	private final Data data;
	private final File mediaDir;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final HttpServer server;
	private final String baseUrl;
	private int lastId;

	private CloudServer(File dataFile) throws IOException {
		try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
			data = gson.fromJson(in, Data.class);
		}
		mediaDir = new File(dataFile.getAbsoluteFile().getParentFile(), "media");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		for (User user : data.users) {
			user.avatarImageUrl = absolute(user.avatarImageUrl);
		}
		for (Post post : data.posts) {
			post.user = user(post.user.userId);
			post.mediaPreviewUrl = absolute(post.mediaPreviewUrl);
			post.thumbUrl = absolute(post.thumbUrl);
		}
		for (Comment comment : data.comments) {
			comment.author = user(comment.author.userId);
		}
		for (DailyImage image : data.dailyImages) {
			image.imageUrl = absolute(image.imageUrl);
		}
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, null, new byte[0]);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
	}

	/** Loads the data file and starts serving on a free loopback port. */
	public static CloudServer start(File dataFile) throws IOException {
		CloudServer cloud = new CloudServer(dataFile);
		cloud.server.start();
		return cloud;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void stop() {
		server.stop(0);
	}

	private String absolute(String url) {
		return url != null && url.startsWith("/") ? baseUrl + url : url;
	}

	private User user(String userId) {
		for (User user : data.users) {
			if (user.userId.equals(userId)) {
				return user;
			}
		}
		return null;
	}

	private User userByFbId(String fbUserId) {
		for (User user : data.users) {
			if (fbUserId.equals(user.fbUserId)) {
				return user;
			}
		}
		return null;
	}

	private synchronized void handle(HttpExchange exchange) throws Exception {
		String[] path = exchange.getRequestURI().getPath().split("/");
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, FileItem> form = parseMultipart(exchange);
			Object answer = "login".equals(path[path.length - 1]) ? login(form)
					: "reg".equals(path[path.length - 1]) ? register(form)
					: "newPost".equals(path[path.length - 1]) ? newPost(form) : null;
			// a POST answer is read as ISO-8859-1 unless it names its charset
			sendJson(exchange, answer, "application/json; charset=UTF-8");
		} else if (path.length == 5 && "posts".equals(path[2])) {
			sendJson(exchange, posts(path[3], Integer.parseInt(path[4]), "o=p".equals(exchange.getRequestURI().getQuery())), null);
		} else if (path.length == 5 && "tag".equals(path[2])) {
			sendJson(exchange, subTags(path[3]), null);
		} else if (path.length == 4 && "tags".equals(path[2])) {
			TagRespPack answer = new TagRespPack();
			answer.tags = new ArrayList<TagVO>();
			for (TagVO tag : data.tags) {
				if (path[3].equals(tag.tagType)) {
					answer.tags.add(tag);
				}
			}
			sendJson(exchange, answer, null);
		} else if (path.length == 4 && "dimg".equals(path[2])) {
			sendJson(exchange, today(), null);
		} else if (path.length == 6 && "comment".equals(path[4])) {
			sendJson(exchange, comments(path[3], Integer.parseInt(path[5])), null);
		} else if (path.length == 3 && "post".equals(path[1])) {
			Post post = post(path[2]);
			String html = post == null ? "" : "<html><head><meta charset=\"utf-8\"></head><body><div class=\"well\"><h1>"
					+ post.title + "</h1><div>" + post.content + "</div></div></body></html>";
			send(exchange, post == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else if (path.length == 3 && "media".equals(path[1])) {
			byte[] media = media(path[2]);
			send(exchange, media == null ? 404 : 200, null, media == null ? new byte[0] : media);
		} else {
			send(exchange, 404, null, new byte[0]);
		}
	}

	private PostRespPack posts(String tagId, int page, boolean byComments) throws ParseException {
		List<Post> posts = new ArrayList<Post>();
		final Map<Post, Long> times = new HashMap<Post, Long>();
		for (Post post : data.posts) {
			if ("all".equals(tagId) || post.tagIds.contains(tagId)) {
				post.commentsCnt = postComments(post.postId).size();
				times.put(post, new SimpleDateFormat(Constants.CALENDAR_PATTERN).parse(post.createAt).getTime());
				posts.add(post);
			}
		}
		Comparator<Post> newestFirst = Comparator.comparing((Post post) -> times.get(post)).reversed();
		posts.sort(byComments ? Comparator.comparing((Post post) -> post.commentsCnt).reversed().thenComparing(newestFirst)
				: newestFirst);
		PostRespPack answer = new PostRespPack();
		answer.page = page(posts, page);
		return answer;
	}

	private TagRespPack subTags(String tagId) {
		TagRespPack answer = new TagRespPack();
		List<TagVO> children = new ArrayList<TagVO>();
		for (TagVO tag : data.tags) {
			if ("root".equals(tagId) ? tag.parentTagId == null : tagId.equals(tag.parentTagId)) {
				children.add(tag);
			}
			if (tagId.equals(tag.tagId)) {
				answer.currentTag = tag;
			}
		}
		answer.tags = children.isEmpty() ? null : children;
		return answer;
	}

	private DimgRespPack today() {
		DimgRespPack answer = new DimgRespPack();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (DailyImage image : data.dailyImages) {
			if (today.equals(image.date)) {
				answer.dimg = image;
				return answer;
			}
		}
		answer.status.code = StatusCode.UNKNOWN_ERROR.value;
		answer.status.message = "NO DAILY IMAGE";
		return answer;
	}

	private CommentRespPack comments(String postId, int page) {
		CommentRespPack answer = new CommentRespPack();
		answer.page = page(postComments(postId), page);
		return answer;
	}

	private List<Comment> postComments(String postId) {
		List<Comment> comments = new ArrayList<Comment>();
		for (Comment comment : data.comments) {
			if (postId.equals(comment.postId)) {
				comments.add(comment);
			}
		}
		return comments;
	}

	private static <T> PageVO<T> page(List<? extends T> all, int page) {
		PageVO<T> answer = new PageVO<T>();
		answer.page = page;
		answer.totalElements = all.size();
		answer.totalPages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		answer.hasPrev = page > 0;
		answer.hasNext = page + 1 < answer.totalPages;
		List<? extends T> currents = all.subList(Math.min(page * PAGE_SIZE, all.size()), Math.min((page + 1) * PAGE_SIZE, all.size()));
		answer.currents = currents.isEmpty() ? null : new ArrayList<T>(currents);
		return answer;
	}

	private LoginRespPack login(Map<String, FileItem> form) throws IOException {
		LoginRespPack answer = new LoginRespPack();
		String fbUserId = field(form, "fbUserId");
		if (fbUserId.isEmpty() || field(form, "accessToken").isEmpty()) {
			answer.status.code = StatusCode.UNKNOWN_ERROR.value;
			answer.status.message = "ERROR";
			return answer;
		}
		answer.user = userByFbId(fbUserId);
		answer.regRequired = answer.user == null;
		return answer;
	}

	private BaseRespPack register(Map<String, FileItem> form) throws IOException {
		BaseRespPack answer = new BaseRespPack();
		for (String name : Arrays.asList("email", "username", "fbUserId", "fbAccessToken", "realName", "mobileNo")) {
			if (field(form, name).isEmpty()) {
				answer.status.code = StatusCode.UNKNOWN_ERROR.value;
				answer.status.message = name + " is empty";
				return answer;
			}
		}
		for (User user : data.users) {
			if (field(form, "username").equals(user.username) || field(form, "fbUserId").equals(user.fbUserId)) {
				answer.status.code = StatusCode.USER_DUPLICATED.value;
				answer.status.message = "USER_DUPLICATED";
				return answer;
			}
		}
		User user = new User();
		user.userId = "u" + (++lastId) + "-" + System.currentTimeMillis();
		user.email = field(form, "email");
		user.username = field(form, "username");
		user.fbUserId = field(form, "fbUserId");
		user.realName = field(form, "realName");
		user.mobileNo = field(form, "mobileNo");
		user.createAt = new SimpleDateFormat(Constants.CALENDAR_PATTERN).format(new Date());
		data.users.add(user);
		return answer;
	}

	private PostRespPack newPost(Map<String, FileItem> form) throws IOException {
		PostRespPack answer = new PostRespPack();
		User author = userByFbId(field(form, "fbUserId"));
		if (author == null) {
			answer.status.code = SESSION_LOST;
			answer.status.message = "USER NOT LOGGED IN";
			return answer;
		}
		String fileName = field(form, "fileName");
		uploads.put(fileName, form.get("file").get());
		Post post = new Post();
		post.postId = "p" + (++lastId) + "-" + System.currentTimeMillis();
		post.title = field(form, "title");
		post.content = field(form, "content");
		post.tagIds.addAll(Arrays.asList(field(form, "tagIdList").split(",")));
		post.mediaContentType = "mp4".equals(field(form, "fileType")) ? "video/mp4" : "image/jpeg";
		post.mediaPreviewUrl = baseUrl + "/media/" + fileName;
		post.user = author;
		post.createAt = new SimpleDateFormat(Constants.CALENDAR_PATTERN).format(new Date());
		data.posts.add(post);
		return answer;
	}

	private Post post(String postId) {
		for (Post post : data.posts) {
			if (post.postId.equals(postId)) {
				return post;
			}
		}
		return null;
	}

	private byte[] media(String name) throws IOException {
		File file = new File(mediaDir, name);
		return uploads.containsKey(name) ? uploads.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static String field(Map<String, FileItem> form, String name) throws IOException {
		return form.containsKey(name) ? form.get(name).getString("UTF-8") : "";
	}

	private static Map<String, FileItem> parseMultipart(final HttpExchange exchange) throws FileUploadException {
		Map<String, List<FileItem>> items = new FileUpload(new DiskFileItemFactory()).parseParameterMap(new RequestContext() {

			@Override
			public String getCharacterEncoding() {
				return "UTF-8";
			}

			@Override
			public String getContentType() {
				return exchange.getRequestHeaders().getFirst("Content-Type");
			}

			@Override
			public int getContentLength() {
				return -1;
			}

			@Override
			public InputStream getInputStream() {
				return exchange.getRequestBody();
			}
		});
		Map<String, FileItem> form = new HashMap<String, FileItem>();
		for (Map.Entry<String, List<FileItem>> item : items.entrySet()) {
			form.put(item.getKey(), item.getValue().get(0));
		}
		return form;
	}

	private void sendJson(HttpExchange exchange, Object answer, String contentType) throws IOException {
		if (answer == null) {
			send(exchange, 404, null, new byte[0]);
		} else {
			// UTF-8 bytes with no charset that the client would apply (see HttpRestful.Get)
			send(exchange, 200, contentType, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
