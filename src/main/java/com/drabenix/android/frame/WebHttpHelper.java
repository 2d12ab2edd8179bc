/*
 * Wraps the shop server's PHP interface routes as static calls that each build form fields and
 * return the server's reply body as a string, or null. Every route method fills a fresh ArrayList
 * and passes it, with a full URL, to getWebContentPost. That method appends the kuyu_pass field,
 * posts the form as UTF-8 and keeps the body only on status 200. getWebContentGet does the same
 * job for plain GET requests with fixed timeouts. Failures are printed and come back as null, so
 * callers must treat null as "no answer". The two send methods share no state: each call creates
 * its own client and shuts it down afterwards.
 */
package com.drabenix.android.frame;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class WebHttpHelper {
	/**
	 * 
	 * @param url
	 * @return 通过get的方式获取数据
	 */
	public static String getWebContentGet(String url) {
		// result stays null unless the status is exactly 200, so a 404 or 500 reply returns null
		// just like a network failure.
		String result = null;
		HttpResponse response = null;
		HttpGet httpRequest = new HttpGet(url);
		HttpParams params = new BasicHttpParams();
		// Both limits are 4000 ms, one for opening the connection and one for each wait on socket
		// data; a server that stalls longer throws, the catch prints it, and the method returns
		// null.
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		HttpConnectionParams.setSoTimeout(params, 4000);
		// A new client per call means connections are never reused between calls; the finally
		// block shuts its manager down even when execute throws.
		HttpClient client = new DefaultHttpClient(params);
		try {
			response = client.execute(httpRequest);
			// The comparison is exact, so other success codes such as 201 or 204 also leave result
			// null.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs only after EntityUtils.toString has read the whole body, so closing the
			// connections here cannot cut the read short.
			ClientConnectionManager mgr = client.getConnectionManager();
			mgr.shutdown();
		}
		return result;
	}

	/**
	 * 通过post的方式请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求的参数
	 * @return
	 */
	public static String getWebContentPost(String url,
			List<NameValuePair> params) {
		// Declared outside the try so the finally block can reach the entity and consume it.
		HttpEntity resultentity = null;
		String result = null;
		// Unlike getWebContentGet, no timeout params are passed, so this client runs with the
		// library's defaults.
		HttpClient client = new DefaultHttpClient();
		// The pair below is added to the caller's own list, so a list reused for two calls carries
		// kuyu_pass twice; a list that rejects add throws here, and the method returns null.
		try {
			// access key expected by the server on every request
			params.add(new BasicNameValuePair("kuyu_pass", "YOUR_API_PASS"));
			HttpPost postRequest = new HttpPost(url);
			// Encodes every pair as application/x-www-form-urlencoded with UTF-8, so a value "a
			// b&c" travels as a+b%26c.
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			postRequest.setEntity(httpentity);
			HttpResponse response = client.execute(postRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				resultentity = response.getEntity();
				// toString reads the body with the charset named in the response's Content-Type
				// and falls back to the library default when none is given.
				result = EntityUtils.toString(resultentity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (resultentity != null) {
					// consumeContent releases the body stream; on a non-200 reply resultentity
					// stays null, and shutdown below closes that connection instead.
					resultentity.consumeContent();
				}
				ClientConnectionManager mgr = client.getConnectionManager();
				mgr.shutdown();
			} catch (Exception eee) {
				eee.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Builds a client that speaks HTTP/1.1 with UTF-8 content charset on a
	 * ThreadSafeClientConnManager, so one returned instance can be shared across threads, unlike
	 * the per-call clients above.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// A KeyStore must be loaded before use; loading from a null stream with a null
			// password yields an empty, initialised store.
			trustStore.load(null, null);
			SSLSocketFactory sf = new MySSLSocketFactoryEx(trustStore);
			// The browser-compatible rule lets a wildcard certificate such as *.shop.example match
			// a.b.shop.example as well as a.shop.example.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			// Plain sockets serve "http" on port 80 and the custom factory serves "https" on 443,
			// so the URL scheme selects the factory.
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any setup failure, from the keystore or the socket factory, falls back to a default
			// client, so callers always get a client and never an exception.
			return new DefaultHttpClient();
		}
	}
	public static String getNewVersion(String type) {
		String url = "/index.php?route=interface/home/version";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// The route stays in the query string of the URL, while the fields travel in the POST
		// body; this form, with only kuyu_pass in the list, is repeated by every no-argument route
		// below.
		return getWebContentPost("http://www.shop.example" + url, params);
	}

	/**
	 * Like getNewVersion, sends no fields of its own.
	 */
	public static String getCountrys() {
		String url = "/index.php?route=interface/address/getCountrys";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * page, sort and order are always added even when null; keyword through shape are added
	 * whenever non-null, even if empty; paramsvar is added only when non-empty, under the field
	 * name "params". For example, keyword "" is sent as keyword= while paramsvar "" is dropped.
	 */
	public static String getartList(String page,String sort,
			String order,String keyword,String price,String size,String color,
			String shape,String paramsvar){
		String url = "/index.php?route=interface/category/index";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page",page));
		params.add(new BasicNameValuePair("sort",sort));
		params.add(new BasicNameValuePair("order",order));
		if(keyword!=null){
			params.add(new BasicNameValuePair("keyword",keyword));
		}
		if(price!=null){
			params.add(new BasicNameValuePair("price",price));
		}
		if(size!=null){
			params.add(new BasicNameValuePair("size",size));
		}
		if(color!=null){
			params.add(new BasicNameValuePair("color",color));
		}
		if(shape!=null){
			params.add(new BasicNameValuePair("shape",shape));
		}
		if(paramsvar!=null&&paramsvar.length()>0){
			params.add(new BasicNameValuePair("params",paramsvar));
		}
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * This overload posts to the same route as the filtered version but with no paging, sort or
	 * filter fields.
	 */
	public static String getartList() {
		String url = "/index.php?route=interface/category/index";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	/**
	 * Home route, no fields beyond kuyu_pass.
	 */
	public static String getIndex() {
		String url = "/index.php?route=interface/home";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Both ids are always sent, whatever their value.
	 */
	public static String getProductIndex(String product_id,String customer_id) {
		String url = "/index.php?route=interface/product/index";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("product_id",product_id));
		params.add(new BasicNameValuePair("customer_id",customer_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * The review text goes into the body as a form field, so the UTF-8 encoding in
	 * getWebContentPost carries non-ASCII text.
	 */
	public static String getReviewAdd(String customer_id,String product_id,String text) {
		String url = "/index.php?route=interface/review/add";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		params.add(new BasicNameValuePair("product_id",product_id));
		params.add(new BasicNameValuePair("text",text));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Only the customer id is needed to list the cart.
	 */
	public static String getCartIndex(String customer_id) {
		String url = "/index.php?route=interface/cart/index";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Removes one cart line, identified by cart_id rather than product_id.
	 */
	public static String getCartDelete(String customer_id,String cart_id) {
		String url = "/index.php?route=interface/cart/delete";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		params.add(new BasicNameValuePair("cart_id",cart_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	/**
	 * Each option entry becomes its own form field after the two fixed ones; HashMap iteration
	 * order is unspecified, so the field order can vary, and a key equal to "customer_id" adds a
	 * second field of that name rather than replacing the first. A null map sends only the fixed
	 * fields.
	 */
	public static String getCartAdd(String customer_id,String product_id,HashMap<String,String> option) {
		String url = "/index.php?route=interface/cart/add";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		params.add(new BasicNameValuePair("product_id",product_id));
		if(option!=null){
			Set<String> setes=option.keySet();
			for(String keyset:setes){
				String keyvalue=option.get(keyset);
				params.add(new BasicNameValuePair(keyset,keyvalue));
			}
		}
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * The wishlist routes take the customer id first, then the product id.
	 */
	public static String getCollectionIndex(String customer_id) {
		String url = "/index.php?route=interface/wishlist/index";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Same two fields as getCollectionAdd, sent to the delete route.
	 */
	public static String getCollectionDelete(String customer_id,String product_id) {
		String url = "/index.php?route=interface/wishlist/delete";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		params.add(new BasicNameValuePair("product_id",product_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Adds a product to the wishlist route.
	 */
	public static String getCollectionAdd(String customer_id,String product_id) {
		String url = "/index.php?route=interface/wishlist/add";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		params.add(new BasicNameValuePair("product_id",product_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Sends no fields beyond kuyu_pass.
	 */
	public static String getysShowFilter() {
		String url = "/index.php?route=interface/category/ysShowFilter";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * All three fields are always sent, even when null.
	 */
	public static String getysList(String category_id,String sort,String order) {
		String url = "/index.php?route=interface/category/ysList";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("category_id",category_id));
		params.add(new BasicNameValuePair("sort",sort));
		params.add(new BasicNameValuePair("order",order));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * The products string is sent under the field name "product_id" and szImei under "m_unid";
	 * option entries are appended as in getCartAdd.
	 */
	public static String getCheckoutIndex(String customer_id,String products,String szImei,HashMap<String,String> option) {
		String url = "/index.php?route=interface/checkout/index";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		params.add(new BasicNameValuePair("product_id",products));
		params.add(new BasicNameValuePair("m_unid",szImei));
		if(option!=null){
			Set<String> setes=option.keySet();
			for(String keyset:setes){
				String keyvalue=option.get(keyset);
				params.add(new BasicNameValuePair(keyset,keyvalue));
			}
		}
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Sends both "products" and "product_id" as separate fields.
	 */
	public static String getCheckoutSetTax(String customer_id,String is_tax,String products,String product_id) {
		String url = "/index.php?route=interface/checkout/setTax";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		params.add(new BasicNameValuePair("is_tax",is_tax));
		params.add(new BasicNameValuePair("products",products));
		params.add(new BasicNameValuePair("product_id",product_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * All nine fields are added unconditionally, including null ones.
	 */
	public static String getCheckoutConfirm(String customer_id,String address_id,String products,String payment_method,
			String is_tax,String tax_type,String comment,String tax_info,String product_id) {
		String url = "/index.php?route=interface/checkout/confirm";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",customer_id));
		params.add(new BasicNameValuePair("address_id",address_id));
		params.add(new BasicNameValuePair("products",products));
		params.add(new BasicNameValuePair("payment_method",payment_method));
		params.add(new BasicNameValuePair("is_tax",is_tax));
		params.add(new BasicNameValuePair("tax_type",tax_type));
		params.add(new BasicNameValuePair("comment",comment));
		params.add(new BasicNameValuePair("tax_info",tax_info));
		params.add(new BasicNameValuePair("product_id",product_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Sends no fields beyond kuyu_pass.
	 */
	public static String getartselect() {
		String url = "/index.php?route=interface/category/showFilter";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		return getWebContentPost("http://www.shop.example" + url, params);
	}

	/**
	 * Uses the https base, as do regeist and getpwd; every other route here posts over http.
	 */
	public static String login(String email,String password) {
		String url = "/index.php?route=interface/customer/login";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email",email));
		params.add(new BasicNameValuePair("password",password));
		
		return getWebContentPost("https://www.shop.example" + url, params);
	}

	/**
	 * uid is sent under the field name customer_id, as in the address methods below.
	 */
	public static String getaddrlist(String uid) {
		String url = "/index.php?route=interface/address/index";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("customer_id",uid));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * phone is sent as shipping_telephone and uname as name; address_id is always included
	 * alongside the address fields.
	 */
	public static String addaddre(String uid,String uname,String fullname,String phone,
			String zoneid,String cityid,String distid,String address,String address_id) {
		String url = "/index.php?route=interface/address/edit";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",uid));
		params.add(new BasicNameValuePair("name",uname));
		params.add(new BasicNameValuePair("fullname",fullname));
		params.add(new BasicNameValuePair("shipping_telephone",phone));
		params.add(new BasicNameValuePair("zone_id",zoneid));
		params.add(new BasicNameValuePair("city_id",cityid));
		params.add(new BasicNameValuePair("district_id",distid));
		params.add(new BasicNameValuePair("address",address));
		params.add(new BasicNameValuePair("address_id",address_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}

	/**
	 * Takes address_id first and uid second, the reverse of the customer-first order used by the
	 * cart and wishlist methods.
	 */
	public static String deleteaddr(String address_id,String uid) {
		String url = "/index.php?route=interface/address/delete";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("address_id",address_id));
		params.add(new BasicNameValuePair("customer_id",uid));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	/***
	 * 设置默认地址
	 * @param address_id
	 * @param uid
	 * @return
	 */
	public static String setdefaddr(String address_id,String uid) {
		// Takes the same argument order as deleteaddr: address_id, then uid.
		String url = "/index.php?route=interface/address/setDefault";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("address_id",address_id));
		params.add(new BasicNameValuePair("customer_id",uid));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * 获取订单列表
	 * @param uid
	 * @param page
	 * @return
	 */
	public static String getordlist(String uid,String page) {
		// page is passed through as a string, with no parsing or range check.
		String url = "/index.php?route=interface/order/index";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",uid));
		params.add(new BasicNameValuePair("page",page));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Sends only order_id, with no customer id.
	 */
	public static String getordstat(String order_id) {
		String url = "/index.php?route=interface/order/history";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("order_id",order_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	/***
	 *获取订单详情
	 * @param uid
	 * @param order_id
	 * @return
	 */
	public static String getordxq(String uid,String order_id) {
		String url = "/index.php?route=interface/order/info";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",uid));
		params.add(new BasicNameValuePair("order_id",order_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Sends the SMS code together with the password and its confirmation over https.
	 */
	public static String regeist(String telephone,String sms_code,String password,String confirm) {
		String url = "/index.php?route=interface/customer/register";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("telephone",telephone));
		params.add(new BasicNameValuePair("sms_code",sms_code));
		params.add(new BasicNameValuePair("password",password));
		params.add(new BasicNameValuePair("confirm",confirm));
		return getWebContentPost("https://www.shop.example" + url, params);
	}
	
	/**
	 * 获取短信验证码
	 * @param telephone
	 * @param type
	 * @return
	 */
	public static String getMbcode(String telephone,String type) {
		// type is passed through unchanged to the server.
		String url = "/index.php?route=interface/customer/getMobileCode";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("telephone",telephone));
		params.add(new BasicNameValuePair("type",type));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Takes the same four fields as regeist but posts them to the forgotten route.
	 */
	public static String getpwd(String telephone,String sms_code,String password,String confirm) {
		String url = "/index.php?route=interface/customer/forgotten";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("telephone",telephone));
		params.add(new BasicNameValuePair("sms_code",sms_code));
		params.add(new BasicNameValuePair("password",password));
		params.add(new BasicNameValuePair("confirm",confirm));
		return getWebContentPost("https://www.shop.example" + url, params);
	}
	
	/**
	 * uid goes under customer_id.
	 */
	public static String getuserinf(String uid) {
		String url = "/index.php?route=interface/customer/getCustomerInfo";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",uid));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Optional fields are sent only when non-empty, and phone goes under "telephone"; with all
	 * three empty, only customer_id and kuyu_pass reach the server.
	 */
	public static String upUserinfo(String uid,String fullname,String email,String phone) {
		String url = "/index.php?route=interface/customer/editCustomer";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("customer_id",uid));
		if(fullname!=null&&fullname.length()>0){
			params.add(new BasicNameValuePair("fullname",fullname));
		}
		if(email!=null&&email.length()>0){
			params.add(new BasicNameValuePair("email",email));
		}
		if(phone!=null&&phone.length()>0){
			params.add(new BasicNameValuePair("telephone",phone));
		}
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * 第三方登陆
	 * @param type
	 * @param openid
	 * @param nickname
	 * @param outsrc
	 * @return
	 */
	public static String otherlogin(String type,String openid,String nickname,String outsrc) {
		// type selects which field name carries the id value held in openid.
		String url = "/index.php?route=interface/customer/t_login";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type",type));
		// A null type throws NullPointerException here, outside getWebContentPost's try block, so
		// the exception reaches the caller instead of becoming null; type "3" or any other value
		// sends no id field at all.
		if(type.equals("1")){
			params.add(new BasicNameValuePair("openid",openid));
		}else if(type.equals("2")){
			params.add(new BasicNameValuePair("unionid",openid));
		}else if(type.equals("3")){
			
		}
		// nickname and outsrc are sent for every type.
		params.add(new BasicNameValuePair("nickname",nickname));
		params.add(new BasicNameValuePair("outsrc",outsrc));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
	/**
	 * Sends only product_id.
	 */
	public static String getHdProduct(String product_id) {
		String url = "/index.php?route=interface/product/getHdProduct";
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("product_id",product_id));
		return getWebContentPost("http://www.shop.example" + url, params);
	}
	
}
