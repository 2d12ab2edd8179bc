/*
 * Shows a paged product list from a JSON service, either as a two-column waterfall of inflated
 * cards or as a grid of square images, with sorting by time or price and a filter dialog. Loads
 * run on plain background threads that call JsonProcessHelper and post either a list or the string
 * "emp" to a main-thread Handler, which fills newpostForumLists and builds views through AddImage;
 * the grid adapter reads the same list. Paging state is shared across these steps (currRefs,
 * pagenum, refLists, the column cursor j), and isLoadmore keeps a top refresh and a bottom load
 * from overlapping. Filter options are fetched once at start into seldata, which the filter dialog
 * and the price and size ranges both need.
 */
package com.drabenix.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.drabenix.android.common.Common;
import com.drabenix.android.common.Const;
import com.drabenix.android.data.BuyartData;
import com.drabenix.android.data.BuyartSelData;
import com.drabenix.android.data.BuyartSelValue;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.start.StartMainDetailsActivity;
import com.drabenix.android.view.ImageLoaderPicture;
import com.drabenix.android.view.MyGridView;
import com.drabenix.android.view.PuLazyScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class BuyartActivity extends BaseActivity implements View.OnClickListener{
	private ImageView top_image,img_right;
	private TextView top_title;
	private LinearLayout selsjtime,selprice;
	private TextView sjtime,pricebut;
	private ImageView timetop,timexia,pricetop,pricexia,yg_gird;
	private MyGridView gridview;
	private PuLazyScrollView waterfall_scroll;
	private Display display;
	private LayoutInflater inflater;
	/**
	 * The arrays imagesizes and clearsizes have length 2, so this count must stay in step with
	 * them.
	 */
	private int column_count = 2;
	private LinearLayout waterfall_container;
	private ArrayList<LinearLayout> waterfall_items;
	/**
	 * newpostForumLists holds every item shown so far, in display order; refLists holds only the
	 * page fetched last, and is null until a bottom load runs or after a refresh.
	 */
	public ArrayList<BuyartData> newpostForumLists,refLists;
	/**
	 * Index of the last page fetched; page 1 comes from newpostInitArrays, later pages from
	 * getNewStringnewpost.
	 */
	public int currRefs=1;
	private View mHeaderView;
	private View mFooterView;
	private TextView pulldown_header_text;
	/**
	 * itemWidth is the pixel width of one waterfall column; pagenum is the page size the server
	 * reports in each item's limit value.
	 */
	private int itemWidth,pagenum=0;
	/**
	 * True while a refresh or a bottom load is in flight, so scroll events can't start a second
	 * one.
	 */
	private boolean isLoadmore=false;
	private YgGridAdapter gridAdapter;
	/**
	 * Column that the next waterfall card goes into, cycled from 0 to column_count - 1.
	 */
	private int j = 0;
	private View pulldown_footer_loading;
	private boolean isShowgrid=false;
	private Button yg_select;
	private Resources res;
	private String sort="",order="";//排序的类型--时间，价格
	private boolean istimeDesc=false,isJgeDesc=false;
	private BuyartSelDialog MyDialog;
	private BuyartSelValue selVar;
	private View loadwaitid;
	private LinearLayout waterfall_lay;
	/**
	 * Per column: imagesizes is the count of cards whose images are still loaded, and clearsizes
	 * is how many of the oldest cards have been reset to the placeholder.
	 */
	private int[] imagesizes=new int[2],clearsizes=new int[2];
	/**
	 * Set when a card opens the details screen, so the onPause that follows skips the refresh.
	 */
	private boolean isClick=false;
	BuyartSelData seldata;
	private DisplayImageOptions options;
	private Handler mHandler;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startbuyart);
		//加载图片配置
		display = getWindowManager().getDefaultDisplay();
		// Each waterfall column gets an equal share of the screen, e.g. 1080 px / 2 = 540 px.
		itemWidth = display.getWidth()/column_count;
		inflater = LayoutInflater.from(this);
		res=getResources();
		// The same placeholder is shown while loading, for an empty URL and on failure; RGB_565
		// uses half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.xyzd)
		.showImageForEmptyUri(R.drawable.xyzd)
		.showImageOnFail(R.drawable.xyzd)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		initview();
		initPictureimage();
		
		// Fetches the filter options once; the result reaches mHandler through onPostExecute.
		new getAsyncTask().execute("getsel");
		
		// Assigning the handler after starting the task is still in time, because onPostExecute
		// runs on the main thread and can't run until onCreate has returned.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					break;
				case 1:
					// A message of type 1 carries the filter options; type 0 means they failed and
					// leaves seldata null, which keeps the filter button showing an error toast.
					BuyartSelData result = (BuyartSelData) msg.obj;
					if(result!=null)
						seldata=result;
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * 初始化控件
	 */
	private void initview() {
		top_image=(ImageView) findViewById(R.id.top_image);
		img_right=(ImageView) findViewById(R.id.img_right);
		top_title=(TextView) findViewById(R.id.top_title);
		top_image.setOnClickListener(this);
		img_right.setOnClickListener(this);
		img_right.setVisibility(View.GONE);//右边设置图标
		top_title.setText("原创品");//标题
		// The back arrow is shown only when the flag is set, and the flag is cleared so the next
		// open of this screen hides it again.
		if(Const.TAB_STATUS_YCP==1){
			top_image.setVisibility(View.VISIBLE);
			Const.TAB_STATUS_YCP=0;
		}else{
			top_image.setVisibility(View.GONE);
		}//底部菜单状态判定
		
		selsjtime=(LinearLayout) findViewById(R.id.selsjtime);
		selprice=(LinearLayout) findViewById(R.id.selprice);
		sjtime=(TextView) findViewById(R.id.sjtime);
		pricebut=(TextView) findViewById(R.id.pricebut);
		selsjtime.setOnClickListener(this);
		selprice.setOnClickListener(this);
		timetop=(ImageView) findViewById(R.id.timetop);
		timexia=(ImageView) findViewById(R.id.timexia);
		pricetop=(ImageView) findViewById(R.id.pricetop);
		pricexia=(ImageView) findViewById(R.id.pricexia);
		yg_gird=(ImageView) findViewById(R.id.yg_gird);
		yg_select=(Button) findViewById(R.id.yg_select);
		yg_gird.setOnClickListener(this);
		yg_select.setOnClickListener(this);
		
		gridview=(MyGridView) findViewById(R.id.gridview);
		gridAdapter=new YgGridAdapter();
		gridview.setAdapter(gridAdapter);
		waterfall_scroll=(PuLazyScrollView) findViewById(R.id.waterfall_scroll);
		waterfall_container=(LinearLayout) findViewById(R.id.waterfall_container);
		waterfall_lay=(LinearLayout) findViewById(R.id.waterfall_lay);
		
		mHeaderView=findViewById(R.id.mHeaderView);
		pulldown_header_text=(TextView) mHeaderView.findViewById(R.id.pulldown_header_text);
		pulldown_header_text.setText("刷新中...");
		mFooterView=findViewById(R.id.mFooterView);
		pulldown_footer_loading=mFooterView.findViewById(R.id.pulldown_footer_loading);
		
		loadwaitid=findViewById(R.id.loadwaitid);
	}
	
	
	public void initPictureimage(){
		
		newpostInitArrays(new Handler(){
			public void handleMessage(Message msg){
				loadwaitid.setVisibility(View.GONE);
				// A list's toString never equals "emp", so this tells a loaded list from a
				// failure; the layout is built in both cases so the scroll listeners exist and a
				// later pull can retry.
				if(!("emp".equals(msg.obj.toString()))){
					newpostForumLists=(ArrayList<BuyartData>) msg.obj;
					InitLayout();
				}else{
					InitLayout();
					Common.DisplayToast(BuyartActivity.this, "通信失败,请检查网络!",Toast.LENGTH_LONG);
				}
			}
		});
		 
	}
	
	//布局页面
	private void InitLayout(){
		waterfall_scroll.setOnScrollListener(new PuLazyScrollView.OnScrollListener(){
			@Override
			public void onTop() {
				if(!isLoadmore){
					isLoadmore=true;
					mHeaderView.setVisibility(View.VISIBLE);//刷新下拉进度条显示
					// A pull at the top reloads page 1 with the current sort and filter.
					refuseInit();
				}
			}
			@Override
			public void onScroll() {}
			@Override
			public void onBottom() {
				// Loads more only if the previous page was full, e.g. with pagenum 20, a last page
				// of 13 items stops paging until a refresh sets refLists back to null.
				if(!isLoadmore&&(refLists==null||(refLists.size()>=pagenum))){
					isLoadmore=true;
					mFooterView.setVisibility(View.VISIBLE);
					pulldown_footer_loading.setVisibility(View.VISIBLE);
					getNewStringnewpost(new Handler(){
						public void handleMessage(Message msg){
							if(!("emp".equals(msg.obj.toString()))){
								isLoadmore=false;
								mFooterView.setVisibility(View.GONE);
								pulldown_footer_loading.setVisibility(View.GONE);
								// New cards are numbered after the existing items, so AddImage
								// finds each one at oldsize + i in the combined list.
								int oldsize=newpostForumLists.size();
								int refcount=refLists.size();
								for(int i=0;i<refcount;i++){
									BuyartData datalist=refLists.get(i);
									newpostForumLists.add(datalist);
									String converpath=datalist.getUrl();
									j=(j>=column_count)?0:j;
									AddImage(converpath, j++, (oldsize+i));
								}
								gridAdapter.notifyDataSetChanged();
							}else{
								isLoadmore=false;
								mFooterView.setVisibility(View.GONE);
								pulldown_footer_loading.setVisibility(View.GONE);
								// A non-null refLists means the page was empty rather than failed,
								// so no toast is shown then.
								if(refLists==null)
									Common.DisplayToast(BuyartActivity.this, "通信失败,请检查网络!",Toast.LENGTH_LONG);
							}
						}
					});
				}
			}
		});
		initWaterfallitem();
	}
	public void newpostInitArrays(final Handler mHandler){
		new Thread(new Runnable(){
			public void run(){
				try{
					ArrayList<BuyartData> newpostForums;
					// With a filter chosen, price and size are sent as "selected|max" ranges, and
					// only when the option data has loaded; otherwise they go as null.
					if(selVar!=null){
						String selprice=null,selsize=null;
						if(seldata!=null){
							selprice=selVar.getSelprice()+"|"+seldata.getMax_price();
							selsize=selVar.getSelsize()+"|"+seldata.getMax_size();
						}
						newpostForums=JsonProcessHelper.jsonProcess_getartlist("1", sort, order, selVar.getKeyword(), selprice, selsize
								, selVar.getColorkey(), selVar.getShapekey(), selVar.getJsonArray());
					}else
						newpostForums=JsonProcessHelper.jsonProcess_getartlist("1",sort,order);
					if(newpostForums != null){
						// Page size is read from the first item's limit; an empty list leaves
						// pagenum as it was.
						if(newpostForums.size()>0)
							pagenum=Integer.parseInt(newpostForums.get(0).getLimit());
						mHandler.obtainMessage(0, newpostForums).sendToTarget();  
					}else{
						mHandler.obtainMessage(0, "emp").sendToTarget();
					}
				}catch(Exception e){
					// Clears this thread's interrupt flag before reporting the failure as "emp".
					Thread.interrupted();
					e.printStackTrace();
					mHandler.obtainMessage(0, "emp").sendToTarget();
				}
			}
		}).start();
	}
	public void refuseInit(){
		// Starting from column 0 again lets the reloaded first page fill the columns left to
		// right.
		j=0;
		newpostInitArrays(new Handler(){
			public void handleMessage(Message msg){
				if(!("emp".equals(msg.obj.toString()))){
					isLoadmore=false;
					mHeaderView.setVisibility(View.GONE);
					// On success, paging goes back to page 1 and refLists to null so bottom loads
					// are allowed again; on failure the old content and paging stay as they were.
					currRefs=1;
					refLists=null;
					// New cards start with loaded images, so the per-column release counts start
					// again from zero.
					clearsizes=new int[2];
					// waterfall_items is null until the first load has answered.
					if(waterfall_items!=null){
						for(int i=0;i<column_count;i++)
							waterfall_items.get(i).removeAllViews();
					}
					waterfall_container.removeAllViews();
					newpostForumLists=(ArrayList<BuyartData>) msg.obj;
					initWaterfallitem();
					gridAdapter.notifyDataSetChanged();
				}else{
					isLoadmore=false;
					mHeaderView.setVisibility(View.GONE);
					Common.DisplayToast(BuyartActivity.this, "通信失败,请检查网络!",Toast.LENGTH_LONG);
				}
			}
		});
	}
	
	
	public void getNewStringnewpost(final Handler mHandler){
		new Thread(new Runnable(){
			public void run(){
				try{	
					// A fixed two-second delay runs before each bottom page request.
					Thread.sleep(2000); 
					// The page number is raised before the request and lowered again on a null
					// result or a failure, so a failed page is asked for again on the next scroll
					// to the bottom.
					currRefs++;
					if(newpostForumLists!=null&&newpostForumLists.size()>0){
						pagenum=Integer.parseInt(newpostForumLists.get(0).getLimit());
					}
					if(selVar!=null){
						String selprice=null,selsize=null;
						if(seldata!=null){
							selprice=selVar.getSelprice()+"|"+seldata.getMax_price();
							selsize=selVar.getSelsize()+"|"+seldata.getMax_size();
						}
						// refLists is written on this background thread and read by the handler on
						// the main thread once the message arrives.
						refLists = JsonProcessHelper.jsonProcess_getartlist(currRefs+"", sort, order, selVar.getKeyword(), selprice, selsize
								, selVar.getColorkey(), selVar.getShapekey(), selVar.getJsonArray());
					}else{
						refLists = JsonProcessHelper.jsonProcess_getartlist(currRefs+"",sort, order);
					}
					if(refLists != null)
						mHandler.obtainMessage(0, refLists).sendToTarget();  
					else{
						mHandler.obtainMessage(0, "emp").sendToTarget();
						currRefs--;
					}
				}catch(Exception e){
					Thread.interrupted();
					e.printStackTrace();
					mHandler.obtainMessage(0, "emp").sendToTarget();
					currRefs--;
				}
			}
		}).start();
	}
	
	/**
	 * initWaterfallitem 瀑布流布局
	 */
	public void initWaterfallitem() {
		// Builds fresh empty columns, each a vertical layout of width itemWidth, and deals the
		// current list across them.
		waterfall_items = new ArrayList<LinearLayout>();
		int i;
		for (i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam); 
			waterfall_items.add(itemLayout);  
			waterfall_container.addView(itemLayout);
		}
		if(newpostForumLists!=null){
			int count=newpostForumLists.size();
			for(i=0;i<count;i++){
				String converpath=newpostForumLists.get(i).getUrl();
				// Cards go round-robin, e.g. five items from j = 0 land in columns 0, 1, 0, 1, 0
				// and leave the next card for column 1.
				j=(j>=column_count)?0:j;
				AddImage(converpath, j++, i);
			}
		}
	} 


	/**
	 * 加载图片并添加到瀑布流的列中，列中图片过多时释放较早的图片
	 * @param filename 图片地址
	 * @param columnIndex 列
	 * @param index 数据位置
	 */
	private void AddImage(String filename, int columnIndex,final int index) {
		LinearLayout item = (LinearLayout) inflater.inflate(R.layout.picture_wateritem, null);	
		waterfall_items.get(columnIndex).addView(item);
		ImageView imageview=(ImageView) item.findViewById(R.id.list_dealinfo_image);
		LinearLayout layout=(LinearLayout) item.findViewById(R.id.titlelay);
		TextView hottitle=(TextView) item.findViewById(R.id.hottitle);
		TextView authorname=(TextView) item.findViewById(R.id.authorname);
		TextView price=(TextView) item.findViewById(R.id.price);
		if(filename!=null&&filename.length()>0){
			try{
				// When a column holds 45 or more cards with loaded images, the 7 oldest of those
				// get the placeholder back, e.g. 45 children with clearsizes 0 resets children 0
				// to 6 and moves clearsizes to 7, so the next check counts 46 - 7 = 39.
				int wfsize=waterfall_items.size();
				for(int w=0;w<wfsize;w++){
					int childsz=waterfall_items.get(w).getChildCount();
					imagesizes[w]=(childsz-clearsizes[w]);
					if(imagesizes[w]>=45){
						int clearsz=7;
						for(int c=clearsizes[w];c<(clearsizes[w]+clearsz);c++){
							LinearLayout view=(LinearLayout) waterfall_items.get(w).getChildAt(c);
							if(view!=null&&view.getChildCount()>0){
								ImageView imagevw=(ImageView) view.getChildAt(0);
								// Each card is taken out and put back at the same index c, so the
								// order of cards in the column does not change.
								view.removeView(imagevw);
								waterfall_items.get(w).removeView(view);
								imagevw.setImageResource(R.drawable.xyzd);
								view.addView(imagevw, 0);
								waterfall_items.get(w).addView(view, c);
							}
						}	
						clearsizes[w]+=clearsz;
					}
				}
				// Uses the imageLoader inherited from BaseActivity with the placeholder options
				// set in onCreate.
				imageLoader.displayImage(filename, imageview, options);
				}catch(OutOfMemoryError e){
				// When memory runs out, the loader is set up again with default settings and both
				// caches are emptied; this card keeps its placeholder.
				if(imageLoader!=null){
					try{
						imageLoader.init(ImageLoaderConfiguration.createDefault(this));
						imageLoader.clearMemoryCache();  
						imageLoader.clearDiscCache();				
					}catch(Exception e2){}
				}
			}
			
			
		}
		// Text and click target are set even when the URL is empty, so every item still gets a
		// card.
		final BuyartData datalist=newpostForumLists.get(index);
		hottitle.setText(datalist.getName());
		authorname.setText(datalist.getManufacturer());
		String net_price=datalist.getNet_price();
		// A net price of exactly "0" shows the cart text in place of the price.
		if(net_price!=null&&net_price.equals("0"))
			price.setText(datalist.getCart_str());
		else
			price.setText(datalist.getPrice());
		item.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Marks the leave as a card click, so onPause leaves the list as it is.
				isClick=true;
				Intent intent=new Intent(BuyartActivity.this, StartMainDetailsActivity.class);
				intent.putExtra("product_id", datalist.getProduct_id());
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取Bitmap
	 * 从网络地址读取并解码为Bitmap
	 * @param urlString
	 * @return
	 */
	public Bitmap fetchDrawable(String urlString) {
		try {
			BitmapFactory. Options opt = new BitmapFactory. Options();
			// Decodes at full size without downsampling, using 2 bytes per pixel.
			opt.inSampleSize = 1; 
			opt.inPreferredConfig = Bitmap. Config. RGB_565; 
			opt.inPurgeable = true; 
			opt.inInputShareable = true; 
			InputStream in = new URL(urlString).openStream();
			Bitmap bitmap= BitmapFactory.decodeStream(in, null, opt);
			if(in!=null){
				in.close();
			}
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e2) {
			return null;
		}
		return null;
	}
	
	
	
	/**
	 * 点击事件响应和多个点击事件响应
	 */
	@SuppressLint("ResourceAsColor") 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image:
			finish();
			break;
		case R.id.selsjtime:
			// The first tap sorts by time descending, and later taps alternate with ascending; the
			// price arrows go back to the unselected look, but isJgeDesc keeps its value.
			if(istimeDesc){
				istimeDesc=false;
				timetop.setImageResource(R.drawable.yg_topsel);
				timexia.setImageResource(R.drawable.yg_xia);
				sort="year";order="asc";
			}else{
				istimeDesc=true;
				timetop.setImageResource(R.drawable.yg_top);
				timexia.setImageResource(R.drawable.yg_xiasel);
				sort="year";order="desc";
			}
			sjtime.setTextColor(res.getColor(R.color.black));
			pricebut.setTextColor(res.getColor(R.color.yigtop));
			pricetop.setImageResource(R.drawable.yg_top);
			pricexia.setImageResource(R.drawable.yg_xia);
			
			// Any change of sort reloads from page 1.
			mHeaderView.setVisibility(View.VISIBLE);//刷新下拉进度条显示
			refuseInit();
			break;
		case R.id.selprice:
			if(isJgeDesc){
				isJgeDesc=false;
				pricetop.setImageResource(R.drawable.yg_topsel);
				pricexia.setImageResource(R.drawable.yg_xia);
				sort="price";order="asc";
			}else{
				isJgeDesc=true;
				pricetop.setImageResource(R.drawable.yg_top);
				pricexia.setImageResource(R.drawable.yg_xiasel);
				sort="price";order="desc";
			}
			pricebut.setTextColor(res.getColor(R.color.black));
			sjtime.setTextColor(res.getColor(R.color.yigtop));
			timetop.setImageResource(R.drawable.yg_top);
			timexia.setImageResource(R.drawable.yg_xia);
			
			mHeaderView.setVisibility(View.VISIBLE);//刷新下拉进度条显示
			refuseInit();
			break;
		case R.id.yg_gird:
			// Both views show newpostForumLists, so switching only changes which one is visible.
			if(isShowgrid){
				isShowgrid=false;
				waterfall_container.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
				yg_gird.setImageResource(R.drawable.yg_grid);
			}else{
				isShowgrid=true;
				waterfall_container.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
				yg_gird.setImageResource(R.drawable.yg_gridpb);
			}
			break;
		case R.id.yg_select:
			// The filter dialog needs the options loaded at start; without them only the error
			// toast appears.
			if(seldata!=null)
				artSelect();
			else 
				Common.DisplayToast(BuyartActivity.this, "通信失败,请检查网络!",Toast.LENGTH_LONG);
			break;
		}
	}
	
	void artSelect(){
		// The dialog is built once and reused, so it keeps the selVar it was given at creation,
		// which is null on the first open.
		if(MyDialog==null){
			MyDialog=new BuyartSelDialog(this, seldata, display, selVar){
				@Override
				public void doConfirmUp() {
					this.dismiss();
					
					// Each confirm replaces the filter with a new value object built from the
					// dialog's current fields.
					BuyartActivity.this.selVar=new BuyartSelValue();
					String keyword=this.keyword.getText().toString();
					BuyartActivity.this.selVar.setKeyword(keyword);
					BuyartActivity.this.selVar.setSelprice(this.selprice);
					BuyartActivity.this.selVar.setSelsize(this.selsize);
					BuyartActivity.this.selVar.setColorkey(this.colorkey);
					BuyartActivity.this.selVar.setShapekey(this.shapekey);
					if(selchild!=null){
						StringBuffer buffer=new StringBuffer();
						Set<String> setes=selchild.keySet();
						// Entries are joined as "key:value|", e.g. a=1 and b=2 give "a:1|b:2|", in
						// the order the key set iterates.
						for (String keyset : setes) {
							String keyvalue=selchild.get(keyset);
							buffer.append(keyset+":"+keyvalue+"|");
						}
						BuyartActivity.this.selVar.setJsonArray(buffer+"");
					}
					
					mHeaderView.setVisibility(View.VISIBLE);//刷新下拉进度条显示
					refuseInit();
				}
			};
		}
		MyDialog.show();
	}
	
	/**
	 * Feeds the grid from newpostForumLists, so a notifyDataSetChanged after each load or refresh
	 * keeps it current.
	 */
	public class YgGridAdapter extends BaseAdapter{
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		@Override
		public int getCount() {
			return newpostForumLists==null?0:newpostForumLists.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position, not the data item; callers look items up in newpostForumLists
			// themselves.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.picture_griditem, null);
				holder.list_dealinfo_image = (ImageView) convertView.findViewById(R.id.list_dealinfo_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(newpostForumLists.size()>position){
				// Cells are squares a third of the screen wide, e.g. 1080 / 3 = 360 px.
				int wid=(display.getWidth()/3);
				LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(wid, wid);
				holder.list_dealinfo_image.setLayoutParams(itemParam);
				String url=newpostForumLists.get(position).getUrl();
				if(!url.equals("")){
					try{
						imageLoader.displayImage(url, holder.list_dealinfo_image, new ImageLoaderPicture(BuyartActivity.this).getOptions(), animateFirstListener);
					}catch(OutOfMemoryError e){
						if(imageLoader!=null){
							try{
								imageLoader.init(ImageLoaderConfiguration.createDefault(BuyartActivity.this));
								imageLoader.clearMemoryCache();  
								imageLoader.clearDiscCache();				
							}catch(Exception e2){}
						}
					}
				}
			}
			// The listener is set again on each bind because a reused view may now show a
			// different position.
			convertView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					isClick=true;
					Intent intent=new Intent(BuyartActivity.this, StartMainDetailsActivity.class);
					intent.putExtra("product_id", newpostForumLists.get(position).getProduct_id());
					startActivity(intent);
				}});
			return convertView;
		}
	}
	
	static class ViewHolder {
		private ImageView list_dealinfo_image;
	}
	
	/**
	 * 异步加载图片
	 */
	private class ImageAsync extends AsyncTask<String, Integer, Bitmap> {
		private ImageView imageview;
		public ImageAsync(ImageView imageview) {
			this.imageview = imageview;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String source=params[0];
			Bitmap bitmap=fetchDrawable(source);
			return bitmap;
		}
		/**
		 * 更新UI
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if(bitmap!=null){
				float imgwid=bitmap.getWidth();
				float imhei=bitmap.getHeight();
				if(imgwid>0&&imhei>0){
					// Scales the height to keep the bitmap's aspect at column width, e.g. a 300 x
					// 400 bitmap in a 540 px column becomes 540 / 300 × 400 = 720 px tall.
					float imglayhei=((float)itemWidth/imgwid)*imhei;
					LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) imageview.getLayoutParams();
					lp.height=(int) imglayhei;
					imageview.setLayoutParams(lp);
				}
				imageview.setImageBitmap(bitmap);//设置位图  
			}
		}
	}
	
	class getAsyncTask extends AsyncTask<String, String, String>{
		private BuyartSelData addresult;
		protected String doInBackground(String... params) {
			String res="";
			// Only "getsel" does any work; any other parameter returns an empty string and
			// onPostExecute sends nothing.
			if(params[0].equals("getsel")){
				addresult=JsonProcessHelper.jsonProcess_getselectdta();
				if(addresult!=null)
					res="ok";
				else
					res="error";	
			}
			return res;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("ok")){
				Message msg=Message.obtain();
				msg.what=1;
				msg.obj=addresult;
				mHandler.sendMessage(msg);
			}else if(result.equals("error")){
				Message msg=Message.obtain();
				msg.what=0;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of URIs already shown is shared by every listener
		 * and every screen of this class for the whole process.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades in over 500 ms only the first time a URI is shown, so grid rows that come
				// back into view appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A pause caused by a card click only clears the flag; any other pause reloads the list if
		// MainMenuActivity has set isexeOnpause, and clears that flag too.
		if(isClick){
			isClick=false;
		}else{
			if(MainMenuActivity.isexeOnpause){
				MainMenuActivity.isexeOnpause=false;
				refuseInit();
			}
		}
	}
	
	public void onDestroy() {
		if(imageLoader!=null){
			try{
				// Puts the placeholder back in every card so the loaded bitmaps are released; any
				// exception is swallowed, including the one raised when waterfall_items is still
				// null.
				int wfsize=waterfall_items.size();
				for(int w=0;w<wfsize;w++){
					int childsz=waterfall_items.get(w).getChildCount();
					for(int c=0;c<childsz;c++){
						LinearLayout view=(LinearLayout) waterfall_items.get(w).getChildAt(c);
						if(view!=null&&view.getChildCount()>0){
							ImageView imagevw=(ImageView) view.getChildAt(0);
							view.removeView(imagevw);
							waterfall_items.get(w).removeView(view);
							imagevw.setImageResource(R.drawable.xyzd);
							view.addView(imagevw, 0);
							waterfall_items.get(w).addView(view, c);
						}
					}
				}
			}catch(Exception e){}
		}
		super.onDestroy();
	}
}
