/*
 * Converts the shop server's JSON replies into the app's data objects. Each static method sends
 * one WebHttpHelper request with its arguments, parses the reply text with org.json and copies
 * fields into new beans. Almost every reply is an envelope with "status", "msg" and "data", and a
 * method builds its result only for the statuses it handles, mostly "200" and sometimes "400". A
 * null or empty reply always gives null. Most methods also return null when an expected key is
 * missing, because getString throws JSONException and their catch returns null, but the
 * status-only calls and a few list calls return what they had built. The class has no fields, so
 * calls share no state and need no order.
 */
package com.drabenix.android.frame;

import com.drabenix.android.data.AddrData;
import com.drabenix.android.data.BlogsImgData;
import com.drabenix.android.data.BuyartData;
import com.drabenix.android.data.BuyartOptionKey;
import com.drabenix.android.data.BuyartSelChild;
import com.drabenix.android.data.BuyartSelData;
import com.drabenix.android.data.CommentData;
import com.drabenix.android.data.DetailDescription;
import com.drabenix.android.data.ImgData;
import com.drabenix.android.data.MessageStatusData;
import com.drabenix.android.data.NewVersionData;
import com.drabenix.android.data.OrdStateTu;
import com.drabenix.android.data.OrdStateXq;
import com.drabenix.android.data.OrdStateXqPrc;
import com.drabenix.android.data.OrderDataListView;
import com.drabenix.android.data.OrderSettlementData;
import com.drabenix.android.data.OrderTotalPriceData;
import com.drabenix.android.data.Orderpayments;
import com.drabenix.android.data.PhpJsonBean;
import com.drabenix.android.data.ShoppingCart;
import com.drabenix.android.data.ShoppingCartData;
import com.drabenix.android.data.StartBannerView;
import com.drabenix.android.data.StartMainDetailData;
import com.drabenix.android.data.StartMainDetailLikesData;
import com.drabenix.android.data.StartMainDetailOpt;
import com.drabenix.android.data.StartMainDetialPar;
import com.drabenix.android.data.StartMenuData;
import com.drabenix.android.data.StartThemeData;
import com.drabenix.android.data.StartTuiJianData;
import com.drabenix.android.data.StartYSPFilter;
import com.drabenix.android.data.StartYanShengPinData;
import com.drabenix.android.data.UserOrder;
import com.drabenix.android.data.Userdata;
import com.drabenix.android.data.shoppingOption;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json数据处理
 * 
 * @FileName: JsonProcessHelper.java
 */
public class JsonProcessHelper {

	/**
	 * Android获取新版本信息
	 * @param type
	 * @return
	 */
	public static NewVersionData jsonProcess_getnewverion(String type){
		// Stays null unless the envelope status is "200" and "data" is non-empty. A caller
		// therefore gets null for a failed request, for a reply with no version data, and for a
		// version object that lacks version, down_url or note, because the catch below also
		// returns null.
		NewVersionData detaildata=null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getNewVersion(type);
		// For a null reply "".equals(null) is false, but the null test then fails. For an empty
		// reply the first test fails. Both cases go to the else branch and return null before any
		// parsing.
		if (!"".equals(result)&&result!=null) {
			try {
				resultJSON= new JSONObject(result);
				String status = resultJSON.getString("status");
				// "data" is read as text so it can be tested for emptiness. That text is then
				// parsed again as its own JSONObject to reach the version fields.
				String data = resultJSON.getString("data");
				if(status.equals("200")){
					if(data!=null&&!data.equals("")){
						resultJSON= new JSONObject(data);
						detaildata=new NewVersionData();
						detaildata.setVersion(resultJSON.getString("version"));
						detaildata.setDown_url(resultJSON.getString("down_url"));
						detaildata.setNote(resultJSON.getString("note"));
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return detaildata;
	}
	
	/**
	 * 作品购买列表
	 * 
	 * @param page
	 * @param sort
	 * @param order
	 * @return
	 */
	public static ArrayList<BuyartData> jsonProcess_getartlist(String page,
			String sort, String order) {
		// Delegates to the full overload with every filter argument null, so page, sort and order
		// are the only inputs. How a null filter shapes the request is decided inside
		// WebHttpHelper.getartList, not here.
		return jsonProcess_getartlist(page, sort, order, null, null, null,
				null, null, null);
	}

	/**
	 * 作品购买列表(带参数抬头)
	 * 
	 * @param page
	 * @param sort
	 * @param order
	 * @param keyword
	 * @param price
	 * @param size
	 * @param color
	 * @param shape
	 * @param params
	 * @return
	 */
	public static ArrayList<BuyartData> jsonProcess_getartlist(String page,
			String sort, String order, String keyword, String price,
			String size, String color, String shape, String params) {
		JSONObject resultJSON;
		JSONObject resultJSONlist;
		ArrayList<BuyartData> startztlist=null;
		String result = WebHttpHelper.getartList(page, sort, order, keyword, price, size, color, shape, params);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				// Both tests must pass. A "200" status whose data text is empty leaves startztlist
				// null, and the caller cannot tell that apart from a failed request, since both
				// give null.
				if (status.equals("200") && !"".equals(data)) {
					resultJSONlist = resultJSON.getJSONObject("data");
					// The page-level "limit" is read once and copied into every BuyartData below,
					// so each list item carries the same value. A reply without limit ends the
					// whole parse in the catch, which returns null.
					String limit = resultJSONlist.getString("limit");
					JSONArray array = resultJSONlist.getJSONArray("products");
					int isSize = array.length();
					// The list is created before the loop, so an empty "products" array gives an
					// empty list rather than null. A failure partway through still returns null,
					// because the catch discards the partly filled list.
					startztlist=new ArrayList<BuyartData>();
					for (int j = 0; j < isSize; j++) {
						resultJSONlist = array.getJSONObject(j);
						BuyartData data1=new BuyartData();
						data1.setProduct_id(resultJSONlist.getString("product_id"));
						data1.setName(resultJSONlist.getString("name"));
						data1.setPrice(resultJSONlist.getString("price"));
						data1.setManufacturer(resultJSONlist.getString("manufacturer"));
						data1.setNet_price(resultJSONlist.getString("net_price"));
						data1.setCart_str(resultJSONlist.getString("cart_str"));
						data1.setSpecial(resultJSONlist.getString("special"));
						// Each product's "image" must be a JSON object holding url, width and
						// height. This parser has no empty or "null" check before getJSONObject,
						// so a product whose image is not an object raises JSONException and the
						// whole page comes back null.
						JSONObject imagobj = resultJSONlist.getJSONObject("image");
						data1.setUrl(imagobj.getString("url"));
						data1.setWidth(imagobj.getString("width"));
						data1.setHeight(imagobj.getString("height"));
						data1.setLimit(limit);
						startztlist.add(data1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return startztlist;
	}

	/**
	 * 作品购买列表筛选项
	 * 
	 * @return
	 */
	public static BuyartSelData jsonProcess_getselectdta() {
		BuyartSelData detaildata=null;
		JSONObject resultJSON;
		JSONObject resultJSONlist;
		String result = WebHttpHelper.getartselect();
		if (!"".equals(result)&&result!=null) {
			try {
				resultJSON= new JSONObject(result);
				String status = resultJSON.getString("status");
				String datastr = resultJSON.getString("data");
				// Only a "200" with non-empty data builds the result. The shape, color and filter
				// sections below are all required, and the first missing key sends control to the
				// catch, so the caller gets null rather than a partly filled BuyartSelData.
				if(status.equals("200")&&!"".equals(datastr)){
					detaildata=new BuyartSelData();
					resultJSON=resultJSON.getJSONObject("data");
					// getInt accepts a JSON number or a numeric string. Any other value for
					// max_price or max_size raises JSONException and the method returns null.
					detaildata.setMax_price(resultJSON.getInt("max_price"));
					detaildata.setMax_size(resultJSON.getInt("max_size"));
					JSONObject shapeobj=resultJSON.getJSONObject("shape");
					detaildata.setShapekey(shapeobj.getString("skey"));
					detaildata.setShapename(shapeobj.getString("name"));
					JSONArray sha=shapeobj.getJSONArray("option");
					int sz=sha.length();
					// Shape options keep only key and val. An empty option array gives an empty
					// list, which is still set on the result.
					ArrayList<BuyartOptionKey> shapeoption=new ArrayList<BuyartOptionKey>();
					for(int i=0;i<sz;i++){
						JSONObject obj=sha.getJSONObject(i);
						BuyartOptionKey data=new BuyartOptionKey();
						data.setKey(obj.getString("key"));
						data.setVal(obj.getString("val"));
						shapeoption.add(data);
					}
					detaildata.setShapeoption(shapeoption);
					JSONObject colorobj=resultJSON.getJSONObject("color");
					detaildata.setColorkey(colorobj.getString("skey"));
					detaildata.setColorname(colorobj.getString("name"));
					JSONArray col=colorobj.getJSONArray("option");
					int sz1=col.length();
					ArrayList<BuyartOptionKey> coloroption=new ArrayList<BuyartOptionKey>();
					for(int i=0;i<sz1;i++){
						JSONObject obj=col.getJSONObject(i);
						BuyartOptionKey data=new BuyartOptionKey();
						data.setKey(obj.getString("key"));
						data.setVal(obj.getString("val"));
						// Color options read "attr" as well, which shape and filter options do
						// not. A color entry without attr therefore fails the whole parse, while a
						// shape entry without it does not.
						data.setAttr(obj.getString("attr"));
						coloroption.add(data);
					}
					detaildata.setColoroption(coloroption);
					JSONArray array = resultJSON.getJSONArray("filter");
					int isSize = array.length();
					// Each filter entry becomes a BuyartSelChild holding its own skey, name and
					// option list. The result is two levels deep: groups, each with its key/val
					// choices. An empty filter array gives an empty childtype list, not null.
					ArrayList<BuyartSelChild> childtype=new ArrayList<BuyartSelChild>();
					for (int j = 0; j < isSize; j++) {
						resultJSONlist = array.getJSONObject(j);
						BuyartSelChild data=new BuyartSelChild();
						data.setSkey(resultJSONlist.getString("skey"));
						data.setName(resultJSONlist.getString("name"));
						JSONArray array1 = resultJSONlist.getJSONArray("option");
						int size = array1.length();
						ArrayList<BuyartOptionKey> option=new ArrayList<BuyartOptionKey>();
						for (int j1 = 0; j1 < size; j1++) {
							JSONObject obj=array1.getJSONObject(j1);
							BuyartOptionKey data1=new BuyartOptionKey();
							data1.setKey(obj.getString("key"));
							data1.setVal(obj.getString("val"));
							option.add(data1);
						}
						data.setOption(option);
						childtype.add(data);
					}
					detaildata.setChildtype(childtype);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return detaildata;
	}
	
	/**
	 * 登录数据
	 * 
	 * @param users
	 * @param pwd
	 * @return
	 */
	public static Userdata jsonProcess_logindata(String users, String pwd) {
		Userdata userdata = null;
		JSONObject resultJSON;
		String result = WebHttpHelper.login(users, pwd);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				// There are three outcomes. A "200" with data builds a full Userdata with status
				// "200". A "400" gives a Userdata holding only status "400" and the server's msg.
				// Any other status, or a "200" with empty data, leaves userdata null, and null is
				// returned.
				if (status.equals("200") && !"".equals(data)) {
					userdata = new Userdata();
					resultJSON = resultJSON.getJSONObject("data");
					userdata.setStatus("200");
					userdata.setCustomer_id(resultJSON
							.getString("customer_id"));
					userdata.setCustomer_group_id(resultJSON.getString("customer_group_id"));
					userdata.setFullname(resultJSON.getString("fullname"));
					userdata.setEmail(resultJSON.getString("email"));
					userdata.setTelephone(resultJSON.getString("telephone"));
					userdata.setAddress_id(resultJSON.getString("address_id"));
					// The "outsrc" value is stored raw as the url text. The third-party login
					// below parses the same key as an object with url, width and height instead.
					userdata.setUrl(resultJSON.getString("outsrc"));
				} else if (status.equals("400")) {
					userdata = new Userdata();
					userdata.setStatus("400");
					userdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return userdata;
	}
	
	/**
	 * 第三方登录
	 * 
	 * @param type
	 * @param openid
	 * @param nickname
	 * @param outsrc
	 * @return
	 */
	public static Userdata jsonProcess_otherlogin(String type, String openid,
			String nickname, String outsrc) {
		String result = WebHttpHelper.otherlogin(type, openid, nickname, outsrc);
		Userdata userdata = null;
		JSONObject resultJSON;
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				// The envelope handling matches the password login: "200" with data gives the
				// account, "400" gives only msg, and anything else gives null. The difference lies
				// in how outsrc is read.
				if (status.equals("200") && !"".equals(data)) {
					userdata = new Userdata();
					resultJSON = resultJSON.getJSONObject("data");
					userdata.setStatus("200");
					userdata.setCustomer_id(resultJSON.getString("customer_id"));
					userdata.setCustomer_group_id(resultJSON
							.getString("customer_group_id"));
					userdata.setFullname(resultJSON.getString("fullname"));
					userdata.setEmail(resultJSON.getString("email"));
					userdata.setTelephone(resultJSON.getString("telephone"));
					userdata.setAddress_id(resultJSON.getString("address_id"));
					// The outsrc block has its own catch that ignores every exception. If outsrc
					// is missing or not an object, the user is still returned with width, height
					// and url unset. If it fails after width, the fields read so far stay set.
					try {
						resultJSON=resultJSON.getJSONObject("outsrc");
						userdata.setWidth(resultJSON.getString("width"));
						userdata.setHeight(resultJSON.getString("height"));
						userdata.setUrl(resultJSON.getString("url"));
					} catch (Exception e) {
					}
				} else if (status.equals("400")) {
					userdata = new Userdata();
					userdata.setStatus("400");
					userdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return userdata;
	}

	/**
	 * 收货人地址列表
	 * 
	 * @param customer_id
	 * @return
	 */
	public static ArrayList<AddrData> jsonProcess_addrlist(String customer_id) {
		JSONObject resultJSON;
		String result = WebHttpHelper.getaddrlist(customer_id);
		ArrayList<AddrData> datalist=null;
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				// An empty address array gives an empty list. A non-"200" status or empty data
				// gives null, and so does any address entry that lacks one of the eleven keys read
				// below, because the catch discards the list.
				if (status.equals("200") && !"".equals(data)) {
					JSONArray array = resultJSON.getJSONArray("data");
					int isSize = array.length();
					datalist=new ArrayList<AddrData>();
					for (int j = 0; j < isSize; j++) {
						JSONObject resultJSONlist = array.getJSONObject(j);
						AddrData data1=new AddrData();
						data1.setAddress_id(resultJSONlist.getString("address_id"));
						data1.setFullname(resultJSONlist.getString("fullname"));
						data1.setShipping_telephone(resultJSONlist.getString("shipping_telephone"));
						data1.setZone(resultJSONlist.getString("zone"));
						data1.setZone_id(resultJSONlist.getString("zone_id"));
						data1.setCity(resultJSONlist.getString("city"));
						data1.setCity_id(resultJSONlist.getString("city_id"));
						data1.setDistrict(resultJSONlist.getString("district"));
						data1.setDistrict_id(resultJSONlist.getString("district_id"));
						data1.setAddress(resultJSONlist.getString("address"));
						// The server sends the default flag under the key "default", stored here
						// through setIsdefault as text.
						data1.setIsdefault(resultJSONlist.getString("default"));
						datalist.add(data1);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return datalist;
	}
	
	/**
	 * 新增或修改收货地址
	 * 
	 * @param uid
	 * @param uname
	 * @param fullname
	 * @param phone
	 * @param zoneid
	 * @param cityid
	 * @param distid
	 * @param address
	 * @param address_id
	 * @return
	 */
	public static PhpJsonBean jsonProcess_addaddres(String uid,
			String uname, String fullname, String phone,
			String zoneid, String cityid, String distid,
			String address, String address_id) {
		JSONObject resultJSON;
		PhpJsonBean phpdata = null;
		String result = WebHttpHelper.addaddre(uid, uname,
				fullname, phone, zoneid, cityid, distid,
				address,address_id);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				// Unlike the list parsers, success does not require "data"; only the status
				// decides. Both "200" and "400" need "msg", or the catch returns null. Any other
				// status returns null.
				String status = resultJSON.getString("status");
				if (status.equals("200")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("200");
					phpdata.setMsg(resultJSON.getString("msg"));
					// address_id is optional. The inner catch ignores a missing or non-object
					// data, so a successful reply still returns a bean with status "200" and msg,
					// but with no address id.
					try {
						JSONObject dataobj=resultJSON.getJSONObject("data");
						phpdata.setAddress_id(dataobj.getString("address_id"));
					} catch (Exception e) {
					}
				} else if (status.equals("400")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("400");
					phpdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return phpdata;
	}
	
	/**
	 * 删除收货人地址
	 * 
	 * @param address_id
	 * @param customer_id
	 * @return
	 */
	public static PhpJsonBean jsonProcess_deladdress(String address_id,
			String customer_id) {
		JSONObject resultJSON;
		PhpJsonBean phpdata = null;
		String result = WebHttpHelper.deleteaddr(address_id, customer_id);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				// Only statuses "200" and "400" produce a bean, and both are built the same way,
				// so the caller tells them apart by the status field. Any other status gives null,
				// as does a reply without msg.
				String status = resultJSON.getString("status");
				if (status.equals("200")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("200");
					phpdata.setMsg(resultJSON.getString("msg"));
				} else if (status.equals("400")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("400");
					phpdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return phpdata;
	}

	/**
	 * 设置收货人地址默认选择
	 * 
	 * @param address_id
	 * @param customer_id
	 * @return
	 */
	public static PhpJsonBean jsonProcess_setdefaddress(String address_id,
			String customer_id) {
		JSONObject resultJSON;
		PhpJsonBean phpdata = null;
		String result = WebHttpHelper.setdefaddr(address_id, customer_id);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				// Same envelope handling as address deletion. Success and the "400" rejection both
				// reach the caller through the bean's status and msg, while null means no reply,
				// an unknown status or an unreadable reply.
				String status = resultJSON.getString("status");
				if (status.equals("200")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("200");
					phpdata.setMsg(resultJSON.getString("msg"));
				} else if (status.equals("400")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("400");
					phpdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return phpdata;
	}
	
	/**
	 * 获取用户订单
	 * 
	 * @param customer_id
	 * @param page
	 * @return
	 */
	public static ArrayList<UserOrder> jsonProcess_getordlist(String customer_id,
			String page) {
		String result = WebHttpHelper.getordlist(customer_id, page);
		JSONObject resultJSON;
		JSONObject resultJSONlist;
		ArrayList<UserOrder> datalist=null;
		if (!"".equals(result)&&result!=null) {
			try {
				resultJSON= new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				// A "200" with non-empty data is needed. The data object carries a page "limit"
				// and the "orders" array. Any required key missing inside an order returns null
				// for the whole page.
				if(status.equals("200")&&!"".equals(data)){
					resultJSONlist = resultJSON.getJSONObject("data");
					String limit = resultJSONlist.getString("limit");
					JSONArray array = null;
					int isSize=0;
					// This catch ignores a missing or non-array "orders". isSize then stays 0 and
					// the loop is skipped, so the caller receives an empty, non-null list rather
					// than null.
					try {
						array = resultJSONlist.getJSONArray("orders");
						isSize=array.length();
					} catch (Exception e) {
					}
					datalist=new ArrayList<UserOrder>();
					for (int j = 0; j < isSize; j++) {
						resultJSONlist = array.getJSONObject(j);
						UserOrder data1=new UserOrder();
						// limit comes from the page object and is copied into every order, as in
						// the art list.
						data1.setLimit(limit);
						data1.setOrder_id(resultJSONlist.getString("order_id"));
						data1.setStatus(resultJSONlist.getString("status"));
						data1.setDate_added(resultJSONlist.getString("date_added"));
						data1.setCount(resultJSONlist.getString("count"));
						data1.setTotal(resultJSONlist.getString("total"));
						// Each order's products become ShoppingCartData items holding name,
						// quantity, total, material, size, manufacturer and year. The "products"
						// array is required, and an order without it ends the parse with null.
						JSONArray proarry=resultJSONlist.getJSONArray("products");
						ArrayList<ShoppingCartData> prolist=new ArrayList<ShoppingCartData>();
						int prosize=proarry.length();
						for(int i=0;i<prosize;i++){
							JSONObject proobj=proarry.getJSONObject(i);
							ShoppingCartData shopdata=new ShoppingCartData();
							shopdata.setName(proobj.getString("name"));
							shopdata.setQuantity(proobj.getString("quantity"));
							shopdata.setTotal(proobj.getString("total"));
							shopdata.setMaterial(proobj.getString("material"));
							shopdata.setSize(proobj.getString("size"));
							shopdata.setManufacturer(proobj.getString("manufacturer"));
							shopdata.setYear(proobj.getString("year"));
							String image=proobj.getString("image");
							// In Android's org.json a JSON null value reads back as the text
							// "null", which is why that text is tested along with "". Either gives
							// blank width, height and image. Any other value must be an object
							// with width, height and url.
							if(image!=null&&!image.equals("null")&&!image.equals("")){
								JSONObject imgobj=proobj.getJSONObject("image");
								shopdata.setWidth(imgobj.getString("width"));
								shopdata.setHeight(imgobj.getString("height"));
								shopdata.setImage(imgobj.getString("url"));
							}else{
								shopdata.setWidth("");
								shopdata.setHeight("");
								shopdata.setImage("");
							}
							prolist.add(shopdata);
						}
						data1.setProducts(prolist);
						datalist.add(data1);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return datalist;
	}

	/**
	 * 获取订单状态列表
	 * 
	 * @param order_id
	 * @return
	 */
	public static ArrayList<OrdStateTu> jsonProcess_getordstat(String order_id) {
		// Builds the order's status history in the order the server lists it, each entry keeping
		// status, date_added and comment. An empty data array gives an empty list, while a
		// non-"200" status or empty data returns null.
		JSONObject resultJSON;
		String result = WebHttpHelper.getordstat(order_id);
		ArrayList<OrdStateTu> datalist=null;
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				if (status.equals("200") && !"".equals(data)) {
					JSONArray array = resultJSON.getJSONArray("data");
					int isSize = array.length();
					datalist=new ArrayList<OrdStateTu>();
					for (int j = 0; j < isSize; j++) {
						JSONObject resultJSONlist = array.getJSONObject(j);
						OrdStateTu data1=new OrdStateTu();
						data1.setStatus(resultJSONlist.getString("status"));
						data1.setDate_added(resultJSONlist.getString("date_added"));
						data1.setComment(resultJSONlist.getString("comment"));
						datalist.add(data1);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return datalist;
	}

	/**
	 * 获得订单详情
	 * 
	 * @param customer_id
	 * @param order_id
	 * @return
	 */
	public static OrdStateXq jsonProcess_getordxq(String customer_id,
			String order_id) {
		String result = WebHttpHelper.getordxq(customer_id, order_id);
		JSONObject resultJSON;
		JSONObject resultJSONlist;
		OrdStateXq phpdata=null;
		if (!"".equals(result)&&result!=null) {
			try {
				resultJSON= new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				if(status.equals("200")&&!"".equals(data)){
					phpdata=new OrdStateXq();
					// The detail combines three parts of data: shipping name, phone, address text,
					// status and time; the product list; and the "totals" rows. products and
					// totals are required, so a reply missing either returns null.
					resultJSON = resultJSON.getJSONObject("data");
					phpdata.setShipping_fullname(resultJSON.getString("shipping_fullname"));
					phpdata.setShipping_telephone(resultJSON.getString("shipping_telephone"));
					phpdata.setAddress_info(resultJSON.getString("address_info"));
					phpdata.setStatus(resultJSON.getString("status"));
					phpdata.setTime(resultJSON.getString("time"));
					JSONArray proarry=resultJSON.getJSONArray("products");
					ArrayList<ShoppingCartData> prolist=new ArrayList<ShoppingCartData>();
					int prosize=proarry.length();
					for(int i=0;i<prosize;i++){
						JSONObject proobj=proarry.getJSONObject(i);
						ShoppingCartData shopdata=new ShoppingCartData();
						shopdata.setName(proobj.getString("name"));
						shopdata.setQuantity(proobj.getString("quantity"));
						shopdata.setTotal(proobj.getString("total"));
						shopdata.setMaterial(proobj.getString("material"));
						shopdata.setSize(proobj.getString("size"));
						shopdata.setManufacturer(proobj.getString("manufacturer"));
						shopdata.setYear(proobj.getString("year"));
						String image=proobj.getString("image");
						if(image!=null&&!image.equals("null")&&!image.equals("")){
							JSONObject imgobj=proobj.getJSONObject("image");
							shopdata.setWidth(imgobj.getString("width"));
							shopdata.setHeight(imgobj.getString("height"));
							shopdata.setImage(imgobj.getString("url"));
						}else{
							shopdata.setWidth("");
							shopdata.setHeight("");
							shopdata.setImage("");
						}
						// Options are optional per product. A missing or malformed option array is
						// ignored and the product is still added, without an option list. If the
						// second option fails, the first is collected but never attached, because
						// setmOptionList runs only after the loop.
						try {
							//详情---------------子层option
							ArrayList<shoppingOption> mOptionList = new ArrayList<shoppingOption>();
							JSONArray optarry=proobj.getJSONArray("option");
							int optsize=optarry.length();
							for(int o=0;o<optsize;o++){
								JSONObject optobj=optarry.getJSONObject(o);
								shoppingOption shopopt=new shoppingOption();
								shopopt.setName(optobj.getString("name"));
								shopopt.setValue(optobj.getString("value"));
								mOptionList.add(shopopt);
							}
							shopdata.setmOptionList(mOptionList);
						} catch (Exception e) {
						}
						prolist.add(shopdata);
					}
					phpdata.setProducts(prolist);
					// Each totals row becomes an OrdStateXqPrc with only title and text. An empty
					// array gives an empty list that is still set.
					JSONArray array = resultJSON.getJSONArray("totals");
					int isSize = array.length();
					ArrayList<OrdStateXqPrc> datalist=new ArrayList<OrdStateXqPrc>();
					for (int j = 0; j < isSize; j++) {
						resultJSONlist = array.getJSONObject(j);
						OrdStateXqPrc data1=new OrdStateXqPrc();
						data1.setTitle(resultJSONlist.getString("title"));
						data1.setText(resultJSONlist.getString("text"));
						datalist.add(data1);
					}
					phpdata.setXqprc(datalist);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return phpdata;
	}
	
	/**
	 * 注册
	 * 
	 * @param mobile
	 * @param code
	 * @param password
	 * @param confirm
	 * @return
	 */
	public static Userdata jsonProcess_regeistdata(String mobile, String code,
			String password, String confirm) {
		Userdata userdata = null;
		JSONObject resultJSON;
		String result = WebHttpHelper.regeist(mobile, code, password, confirm);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				// Registration replies have the same shape as the password login. A "200" with
				// data returns the new account's fields, including the raw outsrc text as url, and
				// "400" returns only the server's msg.
				if (status.equals("200") && !"".equals(data)) {
					userdata = new Userdata();
					resultJSON = resultJSON.getJSONObject("data");
					userdata.setStatus("200");
					userdata.setCustomer_id(resultJSON
							.getString("customer_id"));
					userdata.setCustomer_group_id(resultJSON
							.getString("customer_group_id"));
					userdata.setFullname(resultJSON.getString("fullname"));
					userdata.setEmail(resultJSON.getString("email"));
					userdata.setTelephone(resultJSON.getString("telephone"));
					userdata.setAddress_id(resultJSON.getString("address_id"));
					userdata.setUrl(resultJSON.getString("outsrc"));
				} else if (status.equals("400")) {
					userdata = new Userdata();
					userdata.setStatus("400");
					userdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return userdata;
	}
	
	/**
	 * 获取验证码(注册， 找忘记的密码时发送短信
	 * 
	 * @param mobile
	 * @param type
	 * @return
	 */
	public static PhpJsonBean jsonProcess_getmobcode(String mobile, String type) {
		JSONObject resultJSON;
		PhpJsonBean phpdata = null;
		String result = WebHttpHelper.getMbcode(mobile, type);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				// The mobile and type arguments go to the request unchanged. Only the reply
				// envelope is read here, and its msg is kept for both success and the "400"
				// rejection.
				String status = resultJSON.getString("status");
				if (status.equals("200")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("200");
					phpdata.setMsg(resultJSON.getString("msg"));
				} else if (status.equals("400")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("400");
					phpdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return phpdata;
	}
	
	/**
	 * 通过手机获取密码
	 * 
	 * @param telephone
	 * @param sms_code
	 * @param password
	 * @param confirm
	 * @return
	 */
	public static PhpJsonBean jsonProcess_getpasswd(String telephone,
			String sms_code, String password, String confirm) {
		JSONObject resultJSON;
		PhpJsonBean phpdata = null;
		String result = WebHttpHelper.getpwd(telephone, sms_code, password, confirm);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				// Same envelope rules as the other status-only calls: "200" and "400" each give a
				// bean with msg. An unknown status, an empty reply or a reply without msg gives
				// null.
				String status = resultJSON.getString("status");
				if (status.equals("200")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("200");
					phpdata.setMsg(resultJSON.getString("msg"));
				} else if (status.equals("400")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("400");
					phpdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return phpdata;
	}
	
	/**
	 * 获取个人账户信息
	 * @return
	 */
	public static Userdata jsonProcess_getusrdata(String customer_id) {
		Userdata userdata = null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getuserinf(customer_id);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				// Reads the same account fields as the password login except outsrc, so url is
				// never set on the Userdata returned here.
				if (status.equals("200") && !"".equals(data)) {
					userdata = new Userdata();
					resultJSON = resultJSON.getJSONObject("data");
					userdata.setStatus("200");
					userdata.setCustomer_id(resultJSON
							.getString("customer_id"));
					userdata.setCustomer_group_id(resultJSON
							.getString("customer_group_id"));
					userdata.setFullname(resultJSON.getString("fullname"));
					userdata.setEmail(resultJSON.getString("email"));
					userdata.setTelephone(resultJSON.getString("telephone"));
					userdata.setAddress_id(resultJSON.getString("address_id"));
				} else if (status.equals("400")) {
					userdata = new Userdata();
					userdata.setStatus("400");
					userdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return userdata;
	}
	
	/**
	 * 修改个人账户信息
	 * @param customer_id
	 * @param fullname
	 * @param email
	 * @param telephone
	 * @return
	 */
	public static PhpJsonBean jsonProcess_upuserinf(String customer_id,
			String fullname, String email, String telephone) {
		JSONObject resultJSON;
		PhpJsonBean phpdata = null;
		String result = WebHttpHelper.upUserinfo(customer_id, fullname, email, telephone);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				// The updated fields are not read back from the reply. Only status and msg report
				// the outcome, and a caller that needs the new values must keep the ones it sent.
				String status = resultJSON.getString("status");
				if (status.equals("200")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("200");
					phpdata.setMsg(resultJSON.getString("msg"));
				} else if (status.equals("400")) {
					phpdata = new PhpJsonBean();
					phpdata.setStatus("400");
					phpdata.setMsg(resultJSON.getString("msg"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return phpdata;
	}
	
	/**
	 * 首页界面得到数据
	 * 
	 * @return
	 */
	public static StartMenuData jsonProcess_getIndexHome() {
		StartMenuData startdata;
		JSONObject resultJSON;
		String result = WebHttpHelper.getIndex();
		if (!"".equals(result) && result != null) {
			// Data 作为广告图片,专题集,精品推荐,首饰集的统一集合
			startdata = new StartMenuData();
			// The result object exists before parsing begins. An empty reply returns null, and so
			// does a parse failure anywhere in the five sections, because the single catch below
			// covers them all.
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String msg = resultJSON.getString("msg");
				String data = resultJSON.getString("data");
				// Status and msg are stored before the status check. A non-"200" reply therefore
				// still returns a StartMenuData carrying them, with every list left unset.
				startdata.setStatus(status);
				startdata.setMsg(msg);
				// 暂定处理status=200 一旦出现错误码 则不处理
				if (data != null && !data.equals("") && status.equals("200")) {
					resultJSON = new JSONObject(data);
					// The five sections are read as text and then parsed one by one, each as its
					// own envelope with its own status and data. All five keys, and each section's
					// status and data, must exist or the whole home page parse returns null.
					String banners = resultJSON.getString("banners");
					String specials = resultJSON.getString("specials");
					String blogs = resultJSON.getString("blogs");
					String products_yc = resultJSON.getString("yc_products");
					String ys_products = resultJSON.getString("ys_products");
					
					// 注释图片的解析
					JSONObject resultJSON_banner = new JSONObject(banners);
					String status_banner = resultJSON_banner.getString("status");
					String data_banner = resultJSON_banner.getString("data");
					// 注释专题的解析
					JSONObject resultJSON_zt = new JSONObject(specials);
					String status_zt = resultJSON_zt.getString("status");
					String data_zt = resultJSON_zt.getString("data");
					// 注释有料的解析
					JSONObject resultJSON_bjh = new JSONObject(blogs);
					String status_bjh = resultJSON_bjh.getString("status");
					String data_bjh = resultJSON_bjh.getString("data");
					// 注释精选的解析
					JSONObject resultJSON_yc = new JSONObject(products_yc);
					String status_yc = resultJSON_yc.getString("status");
					String data_yc = resultJSON_yc.getString("data");
					// 注释燕生品的解析
					JSONObject ys_resultJSON = new JSONObject(ys_products);
					String status_ys = ys_resultJSON.getString("status");
					String data_ys = ys_resultJSON.getString("data");
					
					// 图片建立商品汇List
					ArrayList<StartBannerView> mBannerList = null;
					// Every section follows the same rule. A "200" with non-empty data parses the
					// array, and an empty array leaves the list null. Any other section status
					// gives a one-entry list of blank fields whose status field reports that
					// section's status.
					if (status_banner.equals("200") && !data_banner.equals("")
							&& data_banner != null) {
						JSONArray jsonArray_banner = resultJSON_banner
								.getJSONArray("data");
						int iSize = jsonArray_banner.length();
						if (iSize > 0) {
							mBannerList = new ArrayList<StartBannerView>();
							for (int i = 0; i < iSize; i++) {
								JSONObject resultJSON_banner1 = jsonArray_banner
										.getJSONObject(i);
								StartBannerView mBanner = new StartBannerView();
								mBanner.setBanner_id(resultJSON_banner1
										.getString("banner_id"));
								mBanner.setName(resultJSON_banner1
										.getString("name"));
								// 处理image
								String image = resultJSON_banner1
										.getString("image");
								// For an image such as {"url":"a","width":"300","height":"200"},
								// the three values are copied. An image of "" or of the text
								// "null" gives empty strings instead.
								if (image != null && !image.equals("null")
										&& !image.equals("")) {
									JSONObject resultJSON_img = new JSONObject(
											image);
									mBanner.setHeight(resultJSON_img
											.getString("height"));
									mBanner.setUrl(resultJSON_img
											.getString("url"));
									mBanner.setWidth(resultJSON_img
											.getString("width"));
								} else {
									mBanner.setHeight("");
									mBanner.setUrl("");
									mBanner.setWidth("");
								}
								// 解析状态
								mBanner.setStatus(status_banner);
								// 集合中添加得到的对象
								mBannerList.add(mBanner);
							}
						}
					} else {
						mBannerList = new ArrayList<StartBannerView>();
						StartBannerView mBanner = new StartBannerView();
						mBanner.setBanner_id("");
						mBanner.setName("");
						mBanner.setHeight("");
						mBanner.setUrl("");
						mBanner.setWidth("");
						// The placeholder carries the section's status, for example "400", while
						// its id, name and image fields are all empty strings.
						mBanner.setStatus(status_banner);
						mBannerList.add(mBanner);
					}
					// 广告容器进行建立
					startdata.setmBannerList(mBannerList);

					// 专题建立List
					ArrayList<StartThemeData> mZHuanTiList = null;
					if (status_zt.equals("200") && !data_zt.equals("")
							&& data_zt != null) {
						JSONArray jsonArray_zt = resultJSON_zt
								.getJSONArray("data");
						int iSize = jsonArray_zt.length();
						if (iSize > 0) {
							mZHuanTiList = new ArrayList<StartThemeData>();
							for (int i = 0; i < iSize; i++) {
								JSONObject resultJSON_zt1 = jsonArray_zt
										.getJSONObject(i);// 这边是对应的专题内屏的属性标签获取集合
								StartThemeData mZhuanti = new StartThemeData();
								mZhuanti.setSpecial_id(resultJSON_zt1
										.getString("special_id"));
								mZhuanti.setName(resultJSON_zt1
										.getString("name"));
								mZhuanti.setHits(resultJSON_zt1
										.getString("hits"));
								// 处理第一张现在已经变成了直接是具体的地址值,不再是对应的get_json中的图片
								// 的多个属性的json,导致解析的时候有问题
								String image = resultJSON_zt1
										.getString("image");
								if (image != null && !image.equals("null")
										&& !image.equals("")) {
									// A theme image may be a nested object or a plain address
									// string, and the substring "height" decides which. Text like
									// {"url":"a","width":"300","height":"200"} is parsed as JSON.
									// A bare address goes straight into url, with empty width and
									// height.
									if (image.contains("height")) {
										//注：原先的json需要进一步解析,新的image不需要进一步解析
										JSONObject resultJSON_zt_img = new JSONObject(
												image);
										mZhuanti
												.setHeight(resultJSON_zt_img
														.getString("height"));
										mZhuanti
												.setUrl(resultJSON_zt_img
														.getString("url"));
										mZhuanti.setWidth(resultJSON_zt_img
												.getString("width"));
									}else{
										mZhuanti
												.setHeight("");
										mZhuanti.setUrl(image);
										mZhuanti.setWidth("");
									}
								} else {
									mZhuanti.setHeight("");
									mZhuanti.setUrl("");
									mZhuanti.setWidth("");
								}
								//开始进行判断status
								mZhuanti.setStatus(status_zt);
								//集合中加入具体的对象
								mZHuanTiList.add(mZhuanti);
							}
						}
					} else {
						// A failed theme section gives the same kind of placeholder as banners:
						// one StartThemeData with blank id, name, hits and image fields, carrying
						// the section status.
						mZHuanTiList = new ArrayList<StartThemeData>();
						StartThemeData mZhuanti = new StartThemeData();
						mZhuanti.setSpecial_id("");
						mZhuanti.setName("");
						mZhuanti.setHits("");
						mZhuanti.setHeight("");
						mZhuanti.setUrl("");
						mZhuanti.setWidth("");
						mZhuanti.setStatus(status_zt);
						mZHuanTiList.add(mZhuanti);
					}
					//专题容器进行处理
					startdata.setmThemeList(mZHuanTiList);
					
					// 有料
					ArrayList<BlogsImgData> mBlogsList = null;
					if (status_bjh.equals("200") && !data_bjh.equals("")
							&& data_bjh != null) {
						JSONArray jsonArray_bjh = resultJSON_bjh
								.getJSONArray("data");
						int iSize = jsonArray_bjh.length();
						if (iSize > 0) {
							mBlogsList = new ArrayList<BlogsImgData>();
							for (int i = 0; i < iSize; i++) {
								JSONObject resultJSON_bjh1 = jsonArray_bjh
										.getJSONObject(i);
								BlogsImgData mBlogs = new BlogsImgData();
								mBlogs.setBlog_id(resultJSON_bjh1
										.getString("blog_id"));
								mBlogs.setHits(resultJSON_bjh1
										.getString("hits"));
								mBlogs.setName(resultJSON_bjh1
										.getString("name"));
								// 处理下面的图片
								String image = resultJSON_bjh1
										.getString("image");
								// A non-empty blog image is always parsed as an object, with no
								// plain-address form as for themes. Its url is stored through
								// setImg rather than setUrl.
								if (image != null && !image.equals("null")
										&& !image.equals("")) {
									JSONObject resultJSON_bjh_img = new JSONObject(
											image);
									mBlogs.setHeight(resultJSON_bjh_img
											.getString("height"));
									mBlogs.setImg(resultJSON_bjh_img
											.getString("url"));
									mBlogs.setWidth(resultJSON_bjh_img
											.getString("width"));
								} else {
									mBlogs.setHeight("");
									mBlogs.setImg("");
									mBlogs.setWidth("");
								}
								
								//下面进行解析状态
								mBlogs.setStatus(status_bjh);
								//下面进行集合中加入对应的
								mBlogsList.add(mBlogs);
								
							}
						}
					} else {
						mBlogsList = new ArrayList<BlogsImgData>();
						BlogsImgData mBlogs = new BlogsImgData();
						mBlogs.setBlog_id("");
						mBlogs.setName("");
						mBlogs.setHits("");
						mBlogs.setHeight("");
						mBlogs.setImg("");
						mBlogs.setWidth("");
						mBlogs.setStatus(status_bjh);
						mBlogsList.add(mBlogs);
					}
					//下面进行有料容器进行处理
					startdata.setmBlogsList(mBlogsList);
					
					// 精品推荐作为一个综合的集合
					ArrayList<StartTuiJianData> mTuiJianList = null;
					// Recommended products read product_id, name, manufacturer and price. A
					// missing key in any item discards the whole home page, not just this section,
					// because one catch covers every section.
					if (status_yc.equals("200") && !data_yc.equals("")
							&& data_yc != null) {
						JSONArray jsonArray_jx = resultJSON_yc
								.getJSONArray("data");
						int iSize = jsonArray_jx.length();
						if (iSize > 0) {
							mTuiJianList = new ArrayList<StartTuiJianData>();
							for (int i = 0; i < iSize; i++) {
								JSONObject resultJSON_yc1 = jsonArray_jx
										.getJSONObject(i);
								StartTuiJianData mTuijian = new StartTuiJianData();
								mTuijian.setProduct_id(resultJSON_yc1
										.getString("product_id"));
								mTuijian.setName(resultJSON_yc1
										.getString("name"));
								mTuijian.setManufacturer(resultJSON_yc1
										.getString("manufacturer"));
								mTuijian.setPrice(resultJSON_yc1
										.getString("price"));
								// 建立相应的图片链接
								String image = resultJSON_yc1
										.getString("image");
								if (image != null && !image.equals("null")
										&& !image.equals("")) {
									JSONObject resultJSON_jx_img = new JSONObject(
											image);
									mTuijian.setHeight(resultJSON_jx_img
											.getString("height"));
									mTuijian.setImage(resultJSON_jx_img
											.getString("url"));
									mTuijian.setWidth(resultJSON_jx_img
											.getString("width"));
								} else {
									mTuijian.setHeight("");
									mTuijian.setImage("");
									mTuijian.setWidth("");
								}
								// 进行解析状态
								mTuijian.setStatus(status_yc);
								//进行加入对应的数据
								mTuiJianList.add(mTuijian);
							}
						}
					} else {
						mTuiJianList = new ArrayList<StartTuiJianData>();
						StartTuiJianData mTuijian = new StartTuiJianData();
						mTuijian.setProduct_id("");
						mTuijian.setName("");
						mTuijian.setManufacturer("");
						mTuijian.setPrice("");
						mTuijian.setHeight("");
						mTuijian.setImage("");
						mTuijian.setWidth("");
						mTuijian.setStatus(status_yc);
						mTuiJianList.add(mTuijian);
					}
					//下面进行精品推荐的的容器进行处理
					startdata.setmTuiJianList(mTuiJianList);
					
					//燕生品的加入
					ArrayList<StartYanShengPinData> mYanshengpinList = null;
					// Derivative products read sale_count where recommended ones read
					// manufacturer. Otherwise parsing matches the recommended section, including
					// the blank placeholder when the section status is not "200".
					if(status_ys.equals("200") && !data_ys.equals("")  && data_ys != null){
						JSONArray jsonArray_ys = ys_resultJSON.getJSONArray("data");
						int iSize = jsonArray_ys.length();
						if(iSize > 0){//注释采用信任机制未加上!=null
							mYanshengpinList = new ArrayList<StartYanShengPinData>();
							for (int i = 0; i < iSize; i++) {
								JSONObject resultJSON_ys = jsonArray_ys.getJSONObject(i);
								StartYanShengPinData mYanshengpin = new StartYanShengPinData();
								mYanshengpin.setProduct_id(resultJSON_ys.getString("product_id"));
								mYanshengpin.setName(resultJSON_ys.getString("name"));
								mYanshengpin.setPrice(resultJSON_ys.getString("price"));
								mYanshengpin.setSale_count(resultJSON_ys.getString("sale_count"));
								String image = resultJSON_ys.getString("image");
								if(image!=null && !image.equals("null") && !image.equals("")){
									JSONObject resultJSON_jx_img = new JSONObject(image);
									mYanshengpin.setHeight(resultJSON_jx_img.getString("height"));
									mYanshengpin.setImage(resultJSON_jx_img.getString("url"));
									mYanshengpin.setWidth(resultJSON_jx_img.getString("width"));
								}else{
									mYanshengpin.setHeight("");
									mYanshengpin.setImage("");
									mYanshengpin.setWidth("");
								}
								mYanshengpin.setStatus(status_ys);
								mYanshengpinList.add(mYanshengpin);
							}
						}
					}else{
						//当没接收到对应的信息的时候;创建对应的容器
						mYanshengpinList = new ArrayList<StartYanShengPinData>();
						StartYanShengPinData mYanshengpin = new StartYanShengPinData();
						mYanshengpin.setProduct_id("");
						mYanshengpin.setName("");
						mYanshengpin.setPrice("");
						mYanshengpin.setSale_count("");
						mYanshengpin.setHeight("");
						mYanshengpin.setImage("");
						mYanshengpin.setWidth("");
						mYanshengpin.setStatus(status_ys);
						mYanshengpinList.add(mYanshengpin);
					}
					startdata.setmYanshengpinList(mYanshengpinList);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return startdata;
	}

	/**
	 * 首页商品详情推荐
	 * 
	 * @return
	 */
	public static StartMainDetailData jsonProcess_getProductIndex(
			String product_id, String customer_id) {
		StartMainDetailData mDetaildata;
		JSONObject resultJSON;
		String result = WebHttpHelper.getProductIndex(product_id, customer_id);
		if (!"".equals(result) && result != null) {
			try {
				mDetaildata = new StartMainDetailData();
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String msg = resultJSON.getString("msg");
				String data = resultJSON.getString("data");
				mDetaildata.setMsg(msg);
				// As on the home page, status and msg are recorded first. A non-"200" reply, or an
				// empty data text, returns a StartMainDetailData with only those two fields set.
				mDetaildata.setStatus(status);
				if (data != null && !data.equals("") && status.equals("200")) {
					/**
					 * 初始化一级容器,评论容器和相关容器
					 */
					ArrayList<DetailDescription> DescriptionList = null;
					// The three collections start in different states: the description list is
					// null, while the comment and like lists are empty. That difference shows in
					// the result when the matching key is empty or holds an empty array.
					ArrayList<CommentData> mCommentList = new ArrayList<CommentData>();
					ArrayList<StartMainDetailLikesData> likesList = new ArrayList<StartMainDetailLikesData>();
					resultJSON = new JSONObject(data);
					mDetaildata.setIs_yc(resultJSON.getString("is_yc"));
					mDetaildata.setProduct_id(resultJSON.getString("product_id"));
					mDetaildata.setIs_wishlist(resultJSON.getString("is_wishlist"));
					// 作品图片解析
					String image = resultJSON.getString("image");
					// A product image of "" or "null" gives blank width, height and url. Otherwise
					// image is parsed as an object, and all three keys are required.
					if(image!=null && !image.equals("null") && !image.equals("")){
						JSONObject resultJSON_img = new JSONObject(resultJSON.getString("image"));
						mDetaildata.setWidth(resultJSON_img.getString("width"));
						mDetaildata.setHeight(resultJSON_img.getString("height"));
						mDetaildata.setUrl(resultJSON_img.getString("url"));
					}else{
						mDetaildata.setWidth("");
						mDetaildata.setHeight("");
						mDetaildata.setUrl("");
					}
					// 作品名称
					mDetaildata.setName(resultJSON.getString("name"));
					mDetaildata.setDescription(resultJSON.getString("description"));
					mDetaildata.setYear(resultJSON.getString("year"));
					// 作者关联图片解析
					JSONObject resultJSON_img = new JSONObject(resultJSON.getString("manufacturer_image"));
					mDetaildata.setManufacturer_image(resultJSON_img.getString("url"));
					// 作品价格
					mDetaildata.setPrice(resultJSON.getString("price"));
					mDetaildata.setNet_price(resultJSON.getString("net_price"));
					mDetaildata.setSpecial(resultJSON.getString("special"));
					// 作品材质
					mDetaildata.setMaterial(resultJSON.getString("material"));
					// 作品尺寸
					mDetaildata.setSize(resultJSON.getString("size"));
					// 作品咨询电话
					mDetaildata.setConfig_telephone(resultJSON.getString("config_telephone"));
					// 作者名
					mDetaildata.setManufacturer(resultJSON.getString("manufacturer"));
					mDetaildata.setManufacturer_id(resultJSON.getString("manufacturer_id"));
					// attr, reviews and likes are read as text first, only to test for an empty
					// string before being read again as arrays. All three keys must exist, even
					// when empty.
					String attr = resultJSON.getString("attr");
					String reviews = resultJSON.getString("reviews");
					String likes = resultJSON.getString("likes");
					// The description list stays null when attr is "" or an empty array such as
					// "[]". Otherwise it becomes a list of name/val pairs in server order.
					if (attr != null && !attr.equals("")) {
						JSONArray arrayattr = resultJSON.getJSONArray("attr");
						int iSize = arrayattr.length();
						if (iSize > 0) {// 注释这里采用信任机制未加!=null
							DescriptionList = new ArrayList<DetailDescription>();
							for (int i = 0; i < iSize; i++) {
								//对应内屏的json类型和对应的值的类型
								JSONObject resultJSON_attr = arrayattr.getJSONObject(i);
								DetailDescription mDescription = new DetailDescription();
								//作品描述
								mDescription.setName(resultJSON_attr.getString("name"));
								mDescription.setVal(resultJSON_attr.getString("val"));
								DescriptionList.add(mDescription);
							}
						}
					}
					//下面对于该一级属性进行对应的赋值处理
					mDetaildata.setDescriptionList(DescriptionList);
					//作品品论的获取
					if (reviews != null && !reviews.equals("")) {
						JSONArray arraypl = resultJSON.getJSONArray("reviews");
						int iSize = arraypl.length();
						if (iSize > 0){ // 注释这里采用信任机制未加!=null
							for (int i = 0; i < iSize; i++) {
								JSONObject resultJSON_pl = arraypl.getJSONObject(i);
								CommentData mCommentData = new CommentData();
								// 作者
								mCommentData.setAuthor(resultJSON_pl.getString("author"));
								// 作者评论日期
								mCommentData.setDate_added(resultJSON_pl.getString("date_added"));
								// 图片处理
								String outsrc = resultJSON_pl.getString("outsrc");
								if(outsrc!=null&&!outsrc.equals("null")&&!outsrc.equals("")){
									JSONObject resultJSON_outsrc = new JSONObject(outsrc);
									mCommentData.setOutsrc(resultJSON_outsrc.getString("url"));
								}else{
									mCommentData.setOutsrc("");
								}
								// 评论id
								mCommentData.setReview_id(resultJSON_pl.getString("review_id"));
								mCommentData.setText(resultJSON_pl.getString("text"));
								// --------------构建解析最后代码开始添加集合------------------
								mCommentList.add(mCommentData);
							}
						}else{
							mCommentList=null;
						}
					}
					//下面用于进行对应的二级容器进行修改
					mDetaildata.setmCommentList(mCommentList);
					//作品点赞或者联想
					if(likes!=null&&!likes.equals("")){
						JSONArray arraylikes = resultJSON.getJSONArray("likes");
						int iSize = arraylikes.length();
						if (iSize > 0){//该属性注释采用信任机制未加上!=null
							for (int i = 0; i < iSize; i++) {
								JSONObject resultJSON_likes = arraylikes.getJSONObject(i);
								StartMainDetailLikesData mLikeData = new StartMainDetailLikesData();
								// 作品产品id
								mLikeData.setProduct_id(resultJSON_likes.getString("product_id"));
								// 作品图片
								if(resultJSON_likes.getString("image")!=null&&!resultJSON_likes.getString("image").equals("null")&&!resultJSON_likes.getString("image").equals("")){
									JSONObject resultJSON_likes1 = new JSONObject(resultJSON_likes.getString("image"));
									mLikeData.setImage(resultJSON_likes1.getString("url"));
									mLikeData.setWidth(resultJSON_likes1.getString("width"));
									mLikeData.setHeight(resultJSON_likes1.getString("height"));
								}else{
									mLikeData.setImage("");
									mLikeData.setWidth("");
									mLikeData.setHeight("");
								}
								// 添加集合
								likesList.add(mLikeData);
							}
						}
					}
					//下面用于对二级容器的值进行修改
					mDetaildata.setLikes(likesList);
				// The options block sits inside the "200" branch and has its own catch that
				// ignores every exception. If options is missing, optionlist is never set. If a
				// later entry fails, the options already read are dropped, because setOptionlist
				// runs only after the loop.
				try {
					//详情---------------子层option
					ArrayList<StartMainDetialPar> optionlist = new ArrayList<StartMainDetialPar>();
					JSONArray optarry=resultJSON.getJSONArray("options");
					int optsize=optarry.length();
					for(int p=0;p<optsize;p++){
						StartMainDetialPar opt=new StartMainDetialPar();
						JSONObject optobj=optarry.getJSONObject(p);
						opt.setName(optobj.getString("name"));
						opt.setProduct_option_id(optobj.getString("product_option_id"));
						//详情---------------子层的子层
						ArrayList<StartMainDetailOpt> childOption=new ArrayList<StartMainDetailOpt>();
						JSONArray chiy=optobj.getJSONArray("product_option_value");
						int chilsz=chiy.length();
						for(int c=0;c<chilsz;c++){
							StartMainDetailOpt chid=new StartMainDetailOpt();
							JSONObject chilob=chiy.getJSONObject(c);
							chid.setName(chilob.getString("name"));
							chid.setProduct_option_value_id(chilob.getString("product_option_value_id"));
							chid.setNet_price(chilob.getString("net_price"));
							childOption.add(chid);
						}
						opt.setChildOption(childOption);
						optionlist.add(opt);
					}
					mDetaildata.setOptionlist(optionlist);
				} catch (Exception e1) {
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return mDetaildata;
	}

	/**
	 * 增加评论
	 * 
	 * @return
	 */
	public static MessageStatusData jsonProcess_getReviewAdd(
			String customer_id, String product_id, String text) {
		MessageStatusData data=null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getReviewAdd(customer_id, product_id, text);
		if (result!=null&&!result.equals("")) {
			// The result object exists before parsing. A reply that is not JSON, or lacks status
			// or msg, still returns a MessageStatusData holding the fields read so far. A reply
			// with status but no msg, for example, gives an object with status set and msg unset.
			// Null comes only from a null or empty reply.
			data=new MessageStatusData();
			try {
				resultJSON = new JSONObject(result);
				data.setStatus(resultJSON.getString("status"));
				data.setMsg(resultJSON.getString("msg"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			return null;
		}
		return data;
	}

	/**
	 * 获取购物车列表
	 * 
	 * @param customer_id
	 *            用户id
	 * @return
	 */
	public static ShoppingCart jsonProcess_getCartIndex(String customer_id) {
		ShoppingCart mShoppingCart;
		JSONObject resultJSON;
		// option 为空串的商品没有选项列表
		ArrayList<shoppingOption> mOptionList = null;
		String result = WebHttpHelper.getCartIndex(customer_id);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String msg = resultJSON.getString("msg");
				String data = resultJSON.getString("data");
				// 商品汇的实力对象
				mShoppingCart = new ShoppingCart();
				// 处理status错误状态的错误信息
				mShoppingCart.setMsg(msg);
				mShoppingCart.setStatus(status);
				// 暂定处理status=200 一旦出现错误码 则不处理
				if (data != null && !data.equals("") && !data.equals("[]")
						&& status.equals("200")) {
					resultJSON = new JSONObject(data);
					// 类型还是string
					String total = resultJSON.getString("total");
					mShoppingCart.setTotal(total);
					// 注意购物车中data下面还有个products的属性
					String products = resultJSON.getString("products");
					if (products != null && !products.equals("")) {
						JSONArray array = resultJSON.getJSONArray("products");
						// 商品汇购物车集合数据的大小
						int isSize = array.length();
						if (isSize > 0) {
							// Each cart row keeps product_id, cart_id, name, price, net_price,
							// quantity and total as the server's text. A row missing any of them,
							// or any of year, manufacturer, material or size read below, makes the
							// method return null.
							ArrayList<ShoppingCartData> mCartList = new ArrayList<ShoppingCartData>();
							for (int j = 0; j < isSize; j++) {
								JSONObject resultJSON1 = array.getJSONObject(j);
								ShoppingCartData mCart = new ShoppingCartData();
								mCart.setProduct_id(resultJSON1
										.getString("product_id"));
								mCart.setCart_id(resultJSON1
										.getString("cart_id"));
								mCart.setName(resultJSON1.getString("name"));
								mCart.setPrice(resultJSON1.getString("price"));
								mCart.setNet_price(resultJSON1
										.getString("net_price"));
								mCart.setQuantity(resultJSON1
										.getString("quantity"));
								mCart.setTotal(resultJSON1.getString("total"));
								// 开始进行错误排除option以option中的数据不为空串
								String option = resultJSON1.getString("option");
								// An empty option string gives the product no list (null), not the
								// previous product's. An empty JSON array instead gives a one-entry
								// list whose name and value are both "".
								mOptionList = null;
								if (option != null && !option.equals("")) {
									JSONArray array1 = resultJSON1
											.getJSONArray("option");
									// 注释采用信任机制
									int isSize1 = array1.length();
									if (isSize1 > 0) {
										mOptionList = new ArrayList<shoppingOption>();
										for (int i = 0; i < isSize1; i++) {
											JSONObject resultJSON2 = array1
													.getJSONObject(i);
											shoppingOption moption = new shoppingOption();
											moption.setName(resultJSON2
													.getString("name"));
											moption.setValue(resultJSON2
													.getString("value"));
											mOptionList.add(moption);
										}
									} else {
										// mOptionList其实对应的时数据对象所指向的集合
										mOptionList = new ArrayList<shoppingOption>();
										shoppingOption moption = new shoppingOption();
										moption.setName("");
										moption.setValue("");
										mOptionList.add(moption);
									}
								}
								// 在这里进行赋值
								mCart.setmOptionList(mOptionList);
								// -------------------结束-------------
								// 开始配对想要处理购物车的属性
								mCart.setYear(resultJSON1.getString("year"));
								mCart.setManufacturer(resultJSON1
										.getString("manufacturer"));
								mCart.setMaterial(resultJSON1
										.getString("material"));
								mCart.setSize(resultJSON1.getString("size"));
								// 开始进行image的解析
								if (resultJSON1.getString("image") != null
										&& !resultJSON1.getString("image")
												.equals("null")
										&& !resultJSON1.getString("image")
												.equals("")) {
									JSONObject resultJSON2_img = new JSONObject(
											resultJSON1.getString("image"));
									// image下的赋值
									mCart
											.setImage(resultJSON2_img
													.getString("url"));
									mCart.setWidth(resultJSON2_img
											.getString("width"));
									mCart.setHeight(resultJSON2_img
											.getString("height"));
								} else {
									mCart.setImage("");
									mCart.setWidth("");
									mCart.setHeight("");
								}
								mCartList.add(mCart);
							}
							// 将头部的产品预料填充中
							mShoppingCart.setmCartList(mCartList);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return mShoppingCart;
	}

	/**
	 * 删除购物车
	 * 
	 * @param customer_id
	 * @param cart_id
	 * @return
	 */
	public static MessageStatusData jsonProcess_getCartDelete(
			String customer_id, String cart_id) {
		MessageStatusData data = null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getCartDelete(customer_id, cart_id);
		if (!"".equals(result) && result != null) {
			// Same contract as adding a review. Once a non-empty reply arrives a bean is returned,
			// and a parse failure is only logged, leaving status, msg or both unset.
			data = new MessageStatusData();
			try {
				resultJSON = new JSONObject(result);
				data.setStatus(resultJSON.getString("status"));
				data.setMsg(resultJSON.getString("msg"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			return null;
		}
		return data;
	}
	
	/**
	 * 添加到购物车
	 * 
	 * @param customer_id
	 * @param product_id
	 * @param option
	 * @return
	 */
	public static MessageStatusData jsonProcess_getCartAdd(String customer_id,
			String product_id, HashMap<String, String> option) {
		MessageStatusData data=null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getCartAdd(customer_id, product_id, option);
		if (!"".equals(result) && result != null) {
			// The option map goes to the request as given. Only status and msg are read from the
			// reply, and a parse failure is logged while the partly filled bean is still returned.
			data=new MessageStatusData();
			try {
				resultJSON = new JSONObject(result);
				data.setStatus(resultJSON.getString("status"));
				data.setMsg(resultJSON.getString("msg"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			return null;
		}
		return data;
	}

	/**
	 * 收藏夹
	 * 
	 * @param customer_id
	 * @return
	 */
	public static ArrayList<ShoppingCartData> jsonProcess_getCollectionIndex(
			String customer_id) {
		ArrayList<ShoppingCartData> mCartList =null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getCollectionIndex(customer_id);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String msg = resultJSON.getString("msg");
				String data = resultJSON.getString("data");
				// 暂定处理status=200 一旦出现错误码 则不处理
				if (data != null && !data.equals("") && status.equals("200")) {
					JSONArray array = resultJSON.getJSONArray("data");
					int isSize = array.length();
					mCartList=new ArrayList<ShoppingCartData>();
					if (isSize > 0) {
						for (int j = 0; j < isSize; j++) {
							JSONObject resultJSON1 = array.getJSONObject(j);
							ShoppingCartData mCart = new ShoppingCartData();
							mCart.setProduct_id(resultJSON1.getString("product_id"));
							mCart.setName(resultJSON1.getString("name"));
							mCart.setPrice(resultJSON1.getString("price"));
							mCart.setNet_price(resultJSON1.getString("net_price"));
							mCart.setYear(resultJSON1.getString("year"));
							mCart.setManufacturer(resultJSON1.getString("manufacturer"));
							mCart.setMaterial(resultJSON1.getString("material"));
							mCart.setSize(resultJSON1.getString("size"));	
							if(resultJSON1.getString("image")!=null&&!resultJSON1.getString("image").equals("null")&&!resultJSON1.getString("image").equals("")){
								JSONObject resultJSON2_img = new JSONObject(resultJSON1.getString("image"));
								mCart.setImage(resultJSON2_img.getString("url"));
								mCart.setWidth(resultJSON2_img.getString("width"));
								mCart.setHeight(resultJSON2_img.getString("height"));
							}else{
								mCart.setImage("");
								mCart.setWidth("");
								mCart.setHeight("");
							}
							// Every item repeats the envelope msg and status, so either can be
							// read from any element, including the first.
							mCart.setMsg(msg);
							mCart.setStatus(status);
							mCartList.add(mCart);
						}
					}else{
						ShoppingCartData mCart= new ShoppingCartData();
						mCart.setMsg(msg);
						mCart.setStatus("100");//返回无数据
						mCartList.add(mCart);
					}
				}else if(status.equals("400")){
					mCartList = new ArrayList<ShoppingCartData>();
					ShoppingCartData mCart= new ShoppingCartData();
					mCart.setMsg(msg);
					mCart.setStatus(status);
					mCartList.add(mCart);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return mCartList;
	}

	/**
	 * 从收藏夹中删除
	 * 
	 * @param customer_id
	 * @param product_id
	 * @return
	 */
	public static MessageStatusData jsonProcess_getCollectionDelete(
			String customer_id, String product_id) {
		MessageStatusData data=null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getCollectionDelete(customer_id,
				product_id);
		if (!"".equals(result) && result != null) {
			// A bean is returned for any non-empty reply. Parse errors are only logged, so status
			// or msg may be unset.
			data=new MessageStatusData();
			try {
				resultJSON = new JSONObject(result);
				data.setStatus(resultJSON.getString("status"));
				data.setMsg(resultJSON.getString("msg"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			return null;
		}
		return data;
	}

	/**
	 * 增加到收藏夹
	 * 
	 * @param customer_id
	 * @param product_id
	 * @return
	 */
	public static MessageStatusData jsonProcess_getCollectionAdd(
			String customer_id, String product_id) {
		MessageStatusData data=null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getCollectionAdd(customer_id, product_id);
		if (!"".equals(result) && result != null) {
			// Same handling as removing from the collection. The reply's status and msg are copied
			// as they come, with no check on their values.
			data=new MessageStatusData();
			try {
				resultJSON = new JSONObject(result);
				data.setStatus(resultJSON.getString("status"));
				data.setMsg(resultJSON.getString("msg"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			return null;
		}
		return data;
	}
	
	/**
	 * 获取燕生品筛选列表
	 * 
	 * @return
	 */
	public static ArrayList<StartYSPFilter> jsonProcess_getysShowFilter() {
		ArrayList<StartYSPFilter> yspList=null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getysShowFilter();
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String msg = resultJSON.getString("msg");
				String data = resultJSON.getString("data");
				// 暂定处理status=200 一旦出现错误码 则不处理
				if (data != null && !data.equals("") && status.equals("200")) {
					JSONArray array = resultJSON.getJSONArray("data");
					int isSize = array.length();
					yspList = new ArrayList<StartYSPFilter>();
					// This catch only logs. A failure partway through the loop returns the filters
					// parsed so far, while a failure before the list is created returns null. A
					// non-"200" status or empty data also returns null.
					for (int j = 0; j < isSize; j++) {
						JSONObject resultJSON1 = array.getJSONObject(j);
						StartYSPFilter ysp = new StartYSPFilter();
						ysp.setCategory_id(resultJSON1
								.getString("category_id"));
						ysp.setName(resultJSON1.getString("name"));
						ysp.setMsg(msg);
						ysp.setStatus(status);
						yspList.add(ysp);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}
		return yspList;
	}
	
	/**
	 * 获取燕生品列表
	 * 
	 * @param category_id
	 * @param sort
	 * @param order
	 * @return
	 */
	public static ArrayList<StartYanShengPinData> jsonProcess_getysList(
			String category_id, String sort, String order) {
		ArrayList<StartYanShengPinData> yspList=null;
		JSONObject resultJSON;
		String result = WebHttpHelper.getysList(category_id, sort, order);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String msg = resultJSON.getString("msg");
				String data = resultJSON.getString("data");
				// 暂定处理status=200 一旦出现错误码 则不处理
				if (data != null && !data.equals("") && status.equals("200")) {
					JSONObject resultJSONlist = new JSONObject(data);
					// 缺少字段时抛出异常
					resultJSONlist.getString("limit");
					resultJSONlist.getString("products");
					JSONArray array = resultJSONlist.getJSONArray("products");
					int isSize = array.length();
					// Products carry the envelope msg and status, as the filter list does. As
					// there, a failure after the list is created returns the items parsed before
					// it rather than null, and each image follows the blank-or-object rule used
					// elsewhere.
					yspList = new ArrayList<StartYanShengPinData>();
					for (int j = 0; j < isSize; j++) {
						JSONObject resultJSONlist1 = array.getJSONObject(j);
						StartYanShengPinData ysp = new StartYanShengPinData();
						ysp.setProduct_id(resultJSONlist1
								.getString("product_id"));
						ysp.setName(resultJSONlist1
								.getString("name"));
						ysp.setPrice(resultJSONlist1
								.getString("price"));		
						if(resultJSONlist1.getString("image")!=null&&!resultJSONlist1.getString("image").equals("null")&&!resultJSONlist1.getString("image").equals("")){
							JSONObject resultJSON2_img = new JSONObject(resultJSONlist1.getString("image"));
							ysp.setImage(resultJSON2_img.getString("url"));
							ysp.setWidth(resultJSON2_img.getString("width"));
							ysp.setHeight(resultJSON2_img.getString("height"));
						}else{
							ysp.setImage("");
							ysp.setWidth("");
							ysp.setHeight("");
						}
						ysp.setMsg(msg);
						ysp.setStatus(status);
						yspList.add(ysp);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}
		return yspList;
	}
	
	/**
	 * 准备生成订单之前
	 * 
	 * @return
	 */
	public static OrderDataListView jsonProcess_getordersure(
			String customer_id, String products, String szImei,
			HashMap<String, String> optionmap) {
		OrderDataListView mOrderData;
		JSONObject resultJSON;
		// option 为空串的商品没有选项列表
		ArrayList<shoppingOption> mOptionList = null;
		String result = WebHttpHelper.getCheckoutIndex(customer_id, products,
				szImei, optionmap);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				mOrderData = new OrderDataListView();
				String status = resultJSON.getString("status");
				String msg = resultJSON.getString("msg");
				String data = resultJSON.getString("data");
				// 处理数据
				mOrderData.setMsg(msg);// msg
				// Status and msg are recorded before the check. A rejected checkout therefore
				// still returns an OrderDataListView carrying the server's reason, with every list
				// unset.
				mOrderData.setStatus(status);// status
				// 暂定处理status=200 一旦出现错误码 则不处理
				if ("200".equals(status) && data != null && !data.equals("")) {
					JSONObject resultJSON_all = new JSONObject(data);
					// total, shippings, tax_string and tax_fee are kept as the server's text.
					// products, address, totals and payments are read as text first, only to test
					// for emptiness, and all eight keys must exist.
					mOrderData.setTotal(resultJSON_all.getString("total"));
					mOrderData.setShippings(resultJSON_all
							.getString("shippings"));
					// 填发票信息
					mOrderData
							.setTax_string(resultJSON_all.getString("tax_string"));
					mOrderData.setTax_fee(resultJSON_all.getString("tax_fee"));
					// 有数据处理相应的数据
					String products1 = resultJSON_all.getString("products");
					String address = resultJSON_all.getString("address");
					String totals = resultJSON_all.getString("totals");
					String payments = resultJSON_all.getString("payments");
					// An empty products text leaves mProducts unset, while an empty array gives an
					// empty list. Each product keeps id, image, name, prices, quantity, total,
					// year, manufacturer and its option list.
					if (products1 != null && !"".equals(products1)) {
						// products的集合
						ArrayList<ShoppingCartData> mOrderCartList = new ArrayList<ShoppingCartData>();
						JSONArray jsonArray_cart = resultJSON_all
								.getJSONArray("products");
						// 注释采用信任机制未写成products!=null
						int iSize = jsonArray_cart.length();
						for (int i = 0; i < iSize; i++) {
							JSONObject resultJSON2 = jsonArray_cart
									.getJSONObject(i);
							ShoppingCartData mOrder = new ShoppingCartData();
							mOrder
									.setProduct_id(resultJSON2
											.getString("product_id"));
							// 处理image字段的获取
							if (resultJSON2.getString("image") != null
									&& !resultJSON2.getString("image").equals(
											"null")
									&& !resultJSON2.getString("image").equals(
											"")) {
								JSONObject resultJSON2_img = new JSONObject(
										resultJSON2.getString("image"));
								mOrder.setImage(resultJSON2_img
										.getString("url"));
								mOrder.setWidth(resultJSON2_img
										.getString("width"));
								mOrder.setHeight(resultJSON2_img
										.getString("height"));
							} else {
								mOrder.setImage("");
								mOrder.setWidth("");
								mOrder.setHeight("");
							}
							mOrder.setName(resultJSON2.getString("name"));
							mOrder.setPrice(resultJSON2.getString("price"));
							mOrder.setNet_price(resultJSON2
									.getString("net_price"));
							mOrder.setQuantity(resultJSON2
									.getString("quantity"));
							mOrder.setTotal(resultJSON2.getString("total"));
							mOrder.setYear(resultJSON2.getString("year"));
							mOrder.setManufacturer(resultJSON2
									.getString("manufacturer"));
							// 开始进行错误排除option以option中的数据不为空串
							String option1 = resultJSON2.getString("option");
							// This works like the cart parser. An empty option string gives the
							// product no list (null), not the previous product's. An empty array
							// gives a single entry with "" for name and value.
							mOptionList = null;
							if (option1 != null && !option1.equals("")) {
								JSONArray array1 = resultJSON2
										.getJSONArray("option");
								// 注释采用信任机制
								int isSize1 = array1.length();
								if (isSize1 > 0) {
									mOptionList = new ArrayList<shoppingOption>();
									for (int j = 0; j < isSize1; j++) {
										JSONObject resultJSON21 = array1
												.getJSONObject(j);
										shoppingOption moption = new shoppingOption();
										moption.setName(resultJSON21
												.getString("name"));
										moption.setValue(resultJSON21
												.getString("value"));
										mOptionList.add(moption);
									}
								} else {
									// mOptionList其实对应的时数据对象所指向的集合
									mOptionList = new ArrayList<shoppingOption>();
									shoppingOption moption = new shoppingOption();
									moption.setName("");
									moption.setValue("");
									mOptionList.add(moption);
								}
							}
							// 在这里进行赋值
							mOrder.setmOptionList(mOptionList);
							// -------------------结束-------------
							// 加入到集合清单
							mOrderCartList.add(mOrder);
						}
						mOrderData.setmProducts(mOrderCartList);
					}
					if (address == null || "[]".equals(address)
							|| "".equals(address)) {
						// 特别注意:address传过来的有可能是一个空的数组
						ArrayList<AddrData> mAddressList = new ArrayList<AddrData>();
						// -----------------注释-----------------传递为某一字段为空的时候的容器
						AddrData mAddr = new AddrData();
						// 地址id
						mAddr.setAddress_id("");
						// 收货人
						mAddr.setFullname("");
						// 电话
						mAddr.setShipping_telephone("");
						// 地址详细信息
						mAddr.setAddress("");
						// 加入到集合清单
						mAddressList.add(mAddr);
						// 产品预料都加上去了
						mOrderData.setmAddress(mAddressList);
					} else {
						// In both branches mAddress becomes a one-entry list, so the first element
						// can always be read. A filled entry maps the server's address_str into
						// address, and address_id, fullname and shipping_telephone are required.
						ArrayList<AddrData> mAddressList = new ArrayList<AddrData>();
						JSONObject resultJSON2 = new JSONObject(address);
						// 总有数据的时候建立相应的容器.取对应的属性的值来进行赋值
						AddrData mAddr = new AddrData();
						// 地址id
						mAddr.setAddress_id(resultJSON2.getString("address_id"));
						// 收货人
						mAddr.setFullname(resultJSON2.getString("fullname"));
						// 电话
						mAddr.setShipping_telephone(resultJSON2
								.getString("shipping_telephone"));
						// 地址详细信息
						mAddr.setAddress(resultJSON2.getString("address_str"));

						// 加入到集合清单
						mAddressList.add(mAddr);
						// 产品预料都加上去了
						mOrderData.setmAddress(mAddressList);
					}

					// Totals rows keep code, title, text and cost. An empty totals text leaves
					// mOrderPrice unset, while an empty array gives an empty list.
					if (totals != null && !"".equals(totals)) {
						// totals的集合
						ArrayList<OrderTotalPriceData> mOrderPrice = new ArrayList<OrderTotalPriceData>();
						JSONArray jsonArray_price = resultJSON_all
								.getJSONArray("totals");
						// 注释采用信任机制未写成totals!=null
						int iSize = jsonArray_price.length();
						for (int i = 0; i < iSize; i++) {
							JSONObject resultJSON2 = jsonArray_price
									.getJSONObject(i);
							OrderTotalPriceData mTotalPrice = new OrderTotalPriceData();
							mTotalPrice.setCode(resultJSON2.getString("code"));
							mTotalPrice.setTitle(resultJSON2
									.getString("title"));
							mTotalPrice.setText(resultJSON2.getString("text"));
							mTotalPrice.setCost(resultJSON2.getString("cost"));
							// 加入到集合清单
							mOrderPrice.add(mTotalPrice);
						}
						mOrderData.setmOrderPrice(mOrderPrice);
					}
					// Each payment method keeps code, title and the image text as it comes. Unlike
					// product images, it is not parsed as an object.
					if (payments != null && !"".equals(payments)) {
						// payments的集合
						ArrayList<Orderpayments> mPaymentList = new ArrayList<Orderpayments>();
						JSONArray jsonArray_pay = resultJSON_all
								.getJSONArray("payments");
						// 注释采用信任机制未写成payments!=null
						int iSize = jsonArray_pay.length();
						for (int i = 0; i < iSize; i++) {
							JSONObject resultJSON2 = jsonArray_pay
									.getJSONObject(i);
							Orderpayments mPayments = new Orderpayments();
							mPayments.setCode(resultJSON2.getString("code"));
							mPayments.setTitle(resultJSON2.getString("title"));
							mPayments
									.setImg(resultJSON2.getString("image"));
							// 加入到集合清单
							mPaymentList.add(mPayments);

						}
						mOrderData.setmPayments(mPaymentList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return mOrderData;
	}

	/**
	 * 发票设置
	 * 
	 * @return
	 */
	public static ArrayList<OrderTotalPriceData> jsonProcess_getcheckoutSetTax(
			String customer_id, String is_tax, String products, String product_id) {
		ArrayList<OrderTotalPriceData> mTotalPriceList = null;
		String result = WebHttpHelper.getCheckoutSetTax(customer_id, is_tax,
				products, product_id);
		if (result != null && !result.equals("")) {
			// The list exists before parsing, and the catch only logs, so any non-empty reply
			// returns a list, empty if parsing fails early. The status is never tested: rows are
			// built from data whatever the status says.
			mTotalPriceList = new ArrayList<OrderTotalPriceData>();
			try {
				JSONObject resultJSON = new JSONObject(result);
				String msg = resultJSON.getString("msg");
				String status = resultJSON.getString("status");
				String data = resultJSON.getString("data");
				// When data is absent as "" or "null", a single blank row still carries msg and
				// status. An empty array instead gives an empty list with no status row.
				if (data != null&&!data.equals("null")&&!data.equals("")) {
					JSONArray array = resultJSON.getJSONArray("data");
					int iSize = array.length();
					if (iSize > 0) {
						for (int i = 0; i < iSize; i++) {
							JSONObject resultJSON1 = array.getJSONObject(i);
							OrderTotalPriceData mData = new OrderTotalPriceData();
							mData.setCode(resultJSON1.getString("code"));
							mData.setTitle(resultJSON1.getString("title"));
							mData.setText(resultJSON1.getString("text"));
							mData.setCost(resultJSON1.getString("cost"));
							mData.setMsg(msg);
							mData.setStatus(status);
							mTotalPriceList.add(mData);
						}
					}
				}else{
					OrderTotalPriceData mData = new OrderTotalPriceData();
					mData.setCode("");
					mData.setTitle("");
					mData.setText("");
					mData.setCost("");
					mData.setMsg(msg);
					mData.setStatus(status);
					mTotalPriceList.add(mData);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			return null;
		}
		return mTotalPriceList;
	}

	/**
	 * 创建订单信息
	 * 
	 * @return
	 */
	public static OrderSettlementData jsonProcess_getcheckoutfirm(
			String customer_id, String address_id, String products,
			String payment_method, String is_tax, String tax_type,
			String comment, String tax_info, String product_id) {
		OrderSettlementData mOrderData;
		JSONObject resultJSON;
		String result = WebHttpHelper.getCheckoutConfirm(customer_id, address_id,
				products, payment_method, is_tax, tax_type, comment, tax_info,
				product_id);
		if (result != null && !result.equals("")) {
			// Status and msg are set before data is examined, and a parse failure is only logged,
			// so a non-empty reply always returns an object. order_id and total are filled only
			// when data holds an object; if total is missing, order_id stays set and total does
			// not.
			mOrderData = new OrderSettlementData();
			try {
				resultJSON = new JSONObject(result);
				mOrderData.setStatus(resultJSON.getString("status"));
				mOrderData.setMsg(resultJSON.getString("msg"));
				String data = resultJSON.getString("data");
				if (data!=null&&!data.equals("")&&!data.equals("null")) {
					JSONObject resultJSON1=new JSONObject(data);
					mOrderData.setOrder_id(resultJSON1.getString("order_id"));
					mOrderData.setTotal(resultJSON1.getString("total"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}
		return mOrderData;
	}
	
	/**
	 * 获取产品详情io理图
	 * 
	 * @param product_id
	 * @return
	 */
	public static ArrayList<ImgData> jsonProcess_getHdProduct(String product_id) {
		ArrayList<ImgData> mImgList;
		JSONObject resultJSON;
		String result = WebHttpHelper.getHdProduct(product_id);
		if (!"".equals(result) && result != null) {
			try {
				resultJSON = new JSONObject(result);
				String status = resultJSON.getString("status");
				String msg = resultJSON.getString("msg");
				String data = resultJSON.getString("data");
				// The list is created before the branches, so every non-empty reply that parses
				// returns a list. A parse failure returns null.
				mImgList=new ArrayList<ImgData>();
				// Results are reported through the list: image items for a "200" with products;
				// one entry with status "400" when data is "[]" under "200"; otherwise one entry
				// echoing the server's status and msg. That includes a "200" whose data is "",
				// which yields a single entry with status "200" and no product fields.
				if (data != null && !data.equals("") && !data.equals("[]") && status.equals("200")) {		
					JSONObject resultJSON1 = new JSONObject(data);
					String products = resultJSON1.getString("products");
					// A "200" whose products text is "" or whose products array is empty returns
					// an empty list with no status entry at all.
					if (products != null && !products.equals("")) {
						JSONArray array = resultJSON1.getJSONArray("products");
						int isSize = array.length();
						if (isSize > 0) {
							for (int j = 0; j < isSize; j++) {
								JSONObject resultJSON11 = array.getJSONObject(j);
								ImgData mImg = new ImgData();
								mImg.setProduct_id(resultJSON11.getString("product_id"));
								mImg.setName(resultJSON11.getString("name"));
								if (resultJSON11.getString("image") != null
										&& !resultJSON11.getString("image").equals("null")
										&& !resultJSON11.getString("image").equals("")) {
									JSONObject resultJSON2_img = new JSONObject(resultJSON11.getString("image"));
									mImg.setImage(resultJSON2_img.getString("url"));
									mImg.setWidth(resultJSON2_img.getString("width"));
									mImg.setHeight(resultJSON2_img.getString("height"));
								}else{
									mImg.setImage("");
									mImg.setWidth("");
									mImg.setHeight("");
								}
								mImg.setMsg(msg);
								mImg.setStatus(status);
								mImgList.add(mImg);
							}
						}
					}
				}else if(data.equals("[]")&&status.equals("200")){
					ImgData mImg = new ImgData();
					// The empty-array case is reported as "400" even though the server said "200",
					// so a caller checking for "200" sees no product images.
					mImg.setStatus("400");
					mImg.setMsg(msg);
					mImgList.add(mImg);
				}else{
					ImgData mImg = new ImgData();
					mImg.setStatus(status);
					mImg.setMsg(msg);
					mImgList.add(mImg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return mImgList;
	}
	
}
