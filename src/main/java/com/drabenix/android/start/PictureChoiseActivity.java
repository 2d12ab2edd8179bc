/*
 * Lets the user pick up to a set number of artworks from a paged, server-loaded grid and returns
 * that selection to the calling screen. The starting selection arrives as ImgData in the launching
 * intent and is converted to BuyartData in selectedDataList. It is mirrored as thumbnails in a
 * horizontal strip, and hashMap links each image URL to its thumbnail. Page 1 is fetched on a
 * worker thread and handed to a Handler on the UI thread; only after it succeeds is the scroll
 * listener installed that fetches further pages at the bottom. Removal keeps at least one item
 * selected, and getImgData converts the selection back to ImgData when the top-right button
 * returns it.
 */
package com.drabenix.android.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.R;
import com.drabenix.android.common.Common;
import com.drabenix.android.data.BuyartData;
import com.drabenix.android.data.ImgData;
import com.drabenix.android.frame.JsonProcessHelper;
import com.drabenix.android.imageLoader.adapter.AlbumGridViewAdapter;
import com.drabenix.android.view.MyGridView;
import com.drabenix.android.view.PuLazyScrollView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片选择页面
 */
public class PictureChoiseActivity extends BaseActivity implements View.OnClickListener {

    private MyGridView gridView;
    private AlbumGridViewAdapter gridImageAdapter; 
    /**
     * Maps each selected image URL to its thumbnail view in the strip; the click handlers and
     * removePath treat presence in this map as meaning the item is selected.
     */
    private HashMap<String, View> hashMap = new HashMap<String, View>();

    private HorizontalScrollView scrollview;
    private LinearLayout selectedImageLayout;

    /**图片存放的ArrayList*/
	private ArrayList<BuyartData> selectedDataList = new ArrayList<BuyartData>();
    /**
     * Maximum number of selected items. init always overwrites the 100 with the "size" extra,
     * which defaults to 0, and with 0 every attempt to add a new item is refused.
     */
    private int size=100;

    /**顶部View*/
    private ImageView top_left_img;
    private TextView top_title;
    private LinearLayout top_right_image;
    
    
	private PuLazyScrollView waterfall_scroll;
	ArrayList<BuyartData> dataList= new ArrayList<BuyartData>();
	private View mHeaderView;
	/**
	 * Number of the last page requested. Each load-more raises it before fetching, and a null
	 * response lowers it again so the same page is retried.
	 */
	public int currRefs=1;
	private TextView pulldown_header_text;
	/**
	 * Last page fetched by load-more, written on the worker thread and read on the UI thread. It
	 * stays null until the first load-more, so onBottom may start loading before any page size
	 * check applies.
	 */
	public ArrayList<BuyartData> refLists;
	private View mFooterView;
	private View pulldown_footer_loading;
	/**
	 * Page size, read from the "limit" field of a list's first item; a load-more page shorter than
	 * this stops further loading.
	 */
	private int pagenum=0;
	/**
	 * Set while a load-more is in flight, so repeated onBottom calls start no second request.
	 */
	private boolean isLoadmore=false;

    /**
     * Shared display options: the placeholder image is shown while loading, for an empty URI and
     * on failure, images are cached in memory and on disk, and bitmaps are decoded as RGB_565.
     */
    public static DisplayImageOptions options1 = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Android requires window features to be requested before content is added, so this must
    	// come before setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picturechoise);
        
        options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder).showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        initTop(); 
        init();
        initListener();
   }

   private void initTop(){
        top_left_img=(ImageView)findViewById(R.id.top_image);
        top_right_image=(LinearLayout)findViewById(R.id.top_right_image1);     
        top_title = (TextView) findViewById(R.id.top_title);
        top_left_img.setImageResource(R.drawable.left);
        top_title.setText("选择作品");
        
        top_left_img.setOnClickListener(this);
        top_right_image.setOnClickListener(this);
    }
    
    private void init() {
    	Intent intent = getIntent();
        // Overwrites the default limit; without the extra the limit becomes 0.
        size = intent.getIntExtra("size", 0);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
        	// When extras exist they must carry "dataList" as a serializable list of ImgData. Each
        	// entry is copied field by field into a BuyartData, so the grid and the strip work
        	// with one model type.
        	ArrayList<ImgData> mData = (ArrayList<ImgData>)bundle.getSerializable("dataList");
	        for(int i=0;i<mData.size();i++){
	        	BuyartData data=new BuyartData();
	        	data.setProduct_id(mData.get(i).getProduct_id());
	        	data.setUrl(mData.get(i).getImage());
	        	data.setName(mData.get(i).getName());
	        	data.setHeight(mData.get(i).getHeight());
	        	data.setWidth(mData.get(i).getWidth());
	        	selectedDataList.add(data);
	        }
        }
        waterfall_scroll=(PuLazyScrollView)findViewById(R.id.waterfall_scroll);
        this.mHeaderView=this.findViewById(R.id.mHeaderView);
		pulldown_header_text=(TextView)mHeaderView.findViewById(R.id.pulldown_header_text);
		this.pulldown_header_text.setText("刷新中...");
		this.mFooterView=this.findViewById(R.id.mFooterView);
		pulldown_footer_loading=mFooterView.findViewById(R.id.pulldown_footer_loading);
		
        gridView = (MyGridView) findViewById(R.id.myGrid);
        // The adapter starts out showing the preselected list; initPictureimage replaces its
        // dataList once page 1 arrives.
        gridImageAdapter = new AlbumGridViewAdapter(this, selectedDataList,imageLoader,options1);
        gridView.setAdapter(gridImageAdapter);
        selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
        // initSelectImage needs selectedImageLayout and gridImageAdapter, so it runs only after
        // both are set.
        initSelectImage();
        initPictureimage();
        
    }
    public void initPictureimage(){
    	this.newpostInitArrays(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The worker posts the string "emp" when the server returned null or the request
				// failed. Any other obj is the ArrayList<BuyartData> of page 1.
				if(!"emp".equals(msg.obj.toString())){	
					// Page 1 replaces the whole list. InitLayout is called only from here, so
					// load-more is never enabled if the first fetch fails.
					gridImageAdapter.dataList=(ArrayList<BuyartData>)msg.obj;
					gridImageAdapter.notifyDataSetChanged();
					InitLayout();
				}else{
					Common.DisplayToast(PictureChoiseActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}
			}
		});
    	
    }
    private void InitLayout() {	
		//滚动监控
		waterfall_scroll.setOnScrollListener(new PuLazyScrollView.OnScrollListener() {
			//滚到到顶部
			@Override
			public void onTop() {
			}
			//滚动时候
			@Override
			public void onScroll() {
			}
			//滚动到底端
			@Override
			public void onBottom() {
				// Loads only when the last page was full or no page has been loaded yet. With
				// pagenum 20, a previous page of 20 items allows another fetch; a page of 7 stops
				// it.
				if(!isLoadmore&&(refLists==null||refLists.size()>=pagenum)){
					isLoadmore=true;
					mFooterView.setVisibility(View.VISIBLE);
					pulldown_footer_loading.setVisibility(View.VISIBLE);
					getNewStringnewpost(new Handler(){
						@Override
						public void handleMessage(Message msg) {
							if(!"emp".equals(msg.obj.toString())){
								isLoadmore=false;
								mFooterView.setVisibility(View.GONE);
								pulldown_footer_loading.setVisibility(View.GONE);
								// The appended items come from refLists, the same list the worker
								// posted as msg.obj.
								int refcount=refLists.size();
								for(int i=0;i<refcount;i++){
									BuyartData datalist = refLists.get(i);
									gridImageAdapter.dataList.add(datalist);
								}
								gridImageAdapter.notifyDataSetChanged();
							}else{
								isLoadmore=false;
								mFooterView.setVisibility(View.GONE);
								pulldown_footer_loading.setVisibility(View.GONE);
								// The toast appears only while refLists is null: after a null
								// response, or after an exception when no earlier page had been
								// loaded.
								if(refLists==null){
									Common.DisplayToast(PictureChoiseActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
								}
							}
						}
					});

				}
			}

		});
	}
	/**
	 * Refreshes by reloading page 1. It replaces the grid list, resets currRefs to 1 and hides the
	 * pull-down header; on failure it hides the header and shows a toast.
	 */
	public void refuseInit(){
		this.newpostInitArrays(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(!"emp".equals(msg.obj.toString())){	
					isLoadmore=false;
					mHeaderView.setVisibility(View.GONE);
					currRefs=1;
					gridImageAdapter.dataList=(ArrayList<BuyartData>)msg.obj;
					gridImageAdapter.notifyDataSetChanged();
				}else{
					isLoadmore=false;
					mHeaderView.setVisibility(View.GONE);
					Common.DisplayToast(PictureChoiseActivity.this, "通信失败,请检查网络!", Toast.LENGTH_LONG);
				}
			}
		});
	}
	/**
	 * Fetches page 1 on a new thread and posts either the list or the string "emp" to the handler.
	 * pagenum is set before the post, so the UI thread sees the page size when the message
	 * arrives.
	 */
	public void newpostInitArrays(final Handler handler){
		new Thread (new Runnable() {
		    @Override
		    public void run() {
				try {
					ArrayList<BuyartData> initForumlist=JsonProcessHelper.jsonProcess_getartlist("1", null, null);
					// The list reaches the adapter in the handler, on the UI thread.
					if(initForumlist!=null){
			    		if(initForumlist.size()>0){
							// The page size comes from the "limit" field of the first item. An
							// empty list leaves pagenum unchanged, and a non-numeric limit throws
							// into the catch below, which posts "emp".
							pagenum=Integer.parseInt(initForumlist.get(0).getLimit());
						}
						handler.obtainMessage(0,initForumlist).sendToTarget();
					}else{
						handler.obtainMessage(0,"emp").sendToTarget();
					}
				} catch (Exception e) {
					// Clears the worker's interrupt flag before reporting the failure.
					Thread.interrupted();
					e.printStackTrace();
					handler.obtainMessage(0,"emp").sendToTarget();
				}
		    }
		}).start();
	}
	
	public void getNewStringnewpost(final Handler handler){
		new Thread (new Runnable() {
		    @Override
		    public void run() {
		    	try {
		            // The request waits two seconds; meanwhile the footer spinner stays visible
		            // and isLoadmore blocks further loads.
		            Thread.sleep(2000);
		            // With pages 1 and 2 loaded, currRefs goes from 2 to 3 and page 3 is
		            // requested; if the server returns null it is set back to 2.
		            currRefs=currRefs+1;
		            if((gridImageAdapter.dataList!=null)&&(gridImageAdapter.dataList.size()>0)){
						// The page size is re-read from the first item currently in the grid.
						pagenum=Integer.parseInt(gridImageAdapter.dataList.get(0).getLimit());
					}
		            refLists=JsonProcessHelper.jsonProcess_getartlist(String.valueOf(currRefs), null, null);

		            if(refLists!=null){
		               	handler.obtainMessage(0,refLists).sendToTarget();
		            }else{
		            	handler.obtainMessage(0,"emp").sendToTarget();
		            	currRefs=currRefs-1;
		            }
		        } catch (Exception e) {
		            Thread.interrupted();
		            e.printStackTrace();
		            handler.obtainMessage(0,"emp").sendToTarget();
		        }
		    }
		}).start();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image://返回
			finish();
			break;
		// Returns the selection only if it is non-empty, under the key "photo_list" with result
		// code 1000.
		case R.id.top_right_image1:{
			if(selectedDataList.size()>0){
				Intent data = new Intent();
				Bundle bundle=new Bundle();
	   			bundle.putSerializable("photo_list", getImgData());//传递数据
	   			data.putExtras(bundle);
	   			setResult(1000, data);
	   			finish();
				overridePendingTransition(R.anim.push_bottom_in, R.anim.slide_bottom_out);
			}else{
				Common.DisplayToast(this,"请至少选择一件作品",Toast.LENGTH_LONG);
			}
			break;
		}
		}
	}

	/**
	 * Reverses the conversion done in init, in selectedDataList order, so items picked on this
	 * page come first, newest first. Items picked here carry only URL, name, height and width,
	 * since the click handler sets no product id.
	 */
	private ArrayList<ImgData> getImgData() {

		ArrayList<ImgData> photo_list = new ArrayList<ImgData>();
		for(int i=0;i<selectedDataList.size();i++){
			ImgData data = new ImgData();
			data.setProduct_id(selectedDataList.get(i).getProduct_id());
			data.setImage(selectedDataList.get(i).getUrl());
			data.setName(selectedDataList.get(i).getName());
			data.setHeight(selectedDataList.get(i).getHeight());
			data.setWidth(selectedDataList.get(i).getWidth());
			photo_list.add(data);
		}
		return photo_list;
	}

	/**
     * to select the photo which is chosen before when you into this page
     */
    private void initSelectImage() {	
		if(selectedDataList!=null){
			for(int i = 0;i<selectedDataList.size();i++){
				final String path = selectedDataList.get(i).getUrl();
				final View selectedView = LayoutInflater.from(this).inflate(R.layout.choose_imageview, selectedImageLayout,
		                false);
				ImageView iv = (ImageView) selectedView.findViewById(R.id.img);
				selectedImageLayout.addView(selectedView);
		        // Registers each preselected URL, so a later tap on the same grid item is
		        // recognised as already selected.
		        hashMap.put(path, selectedView);
		        imageLoader.displayImage(selectedDataList.get(i).getUrl(), iv, options1);

		        selectedView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                // Goes through removePath so the one-item minimum holds, then notifies the
		                // grid adapter to redraw.
		                removePath(path);
		                gridImageAdapter.notifyDataSetChanged();
		            }
		        });
			}
		}
    }

    /**
     * 图片的点击状态监听
     */
    private void initListener() {
        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ToggleButton toggleButton, int position, final String path,final String name,final String width,final String height,
                                    boolean isChecked) {
            	// The check mark shares a parent with the toggle; its visibility records whether
            	// the cell is shown as selected.
            	final ImageView check = (ImageView) ((ViewGroup)toggleButton.getParent()).findViewById(R.id.check);
                // An unselected cell is refused once the limit is reached: with size 3 and three
                // items chosen, tapping a fourth resets its toggle and shows "只能选择3张图片".
                if (check.getVisibility() == View.GONE && selectedDataList != null && selectedDataList.size() >= size) {
                    toggleButton.setChecked(false);
                    // removePath returns false for a path not in hashMap, so the limit toast
                    // appears only then.
                    if (!removePath(path)) {
                        Toast.makeText(PictureChoiseActivity.this, "只能选择" + size + "张图片", 200).show();
                    }
                    return;
                }
                if (isChecked) {
                	check.setVisibility(View.VISIBLE);
                	if (!hashMap.containsKey(path)) {
                		final View selectedView = LayoutInflater.from(PictureChoiseActivity.this).inflate(R.layout.choose_imageview,
                                selectedImageLayout, false);
                		final ImageView iv = (ImageView) selectedView.findViewById(R.id.img);
                        // New thumbnails go to the front of the strip, keeping the newest pick
                        // first.
                        selectedImageLayout.addView(selectedView,0);
                        ImageLoader.getInstance().displayImage(path, iv, options1);
                        // 新图片插在最前面，布局完成后滚回开头
                        selectedView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // off is how far the strip overflows the visible width. For
                                // example, a 900 px strip in a 720 px view gives 180, and the view
                                // scrolls back to x 0.
                                int off = selectedImageLayout.getMeasuredWidth() - scrollview.getWidth();
                                if (off > 0) {
                                    scrollview.smoothScrollTo(0, 0);
                                }
                            }
                        }, 100);
                        hashMap.put(path, selectedView);
                        BuyartData data=new BuyartData();
                        data.setUrl(path);
                        data.setName(name);
                        data.setHeight(height);
                        data.setWidth(width);
                        // Inserting the model at index 0 keeps selectedDataList in the same order
                        // as the strip's children.
                        selectedDataList.add(0, data);
                        ImageLoader.getInstance().displayImage(path, iv, options1);
                        selectedView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping the new thumbnail clears the grid cell captured when it
                                // was added; the check below restores it if removal was refused.
                                toggleButton.setChecked(false);
                                removePath(path);
                                check.setVisibility(View.GONE);
                                // 最后一件作品不能去掉，仍显示为选中
                                if (hashMap.containsKey(path)) {
                                	toggleButton.setChecked(true);
                                	check.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } else {
                	check.setVisibility(View.GONE);
                    // Deselecting from the grid goes through the same one-item rule as tapping the
                    // thumbnail.
                    removePath(path);
                    // 最后一件作品不能去掉，仍显示为选中
                    if (hashMap.containsKey(path)) {
                    	toggleButton.setChecked(true);
                    	check.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Returns true whenever path is selected, even when removal is refused because it is the last
     * item, and false only for an unselected path. Callers check hashMap afterwards to learn
     * whether the item was really removed.
     */
    private boolean removePath(String path) {
        if (hashMap.containsKey(path)) {
        	if(selectedDataList.size()<2){
        		Common.DisplayToast(this, "请至少保留一件作品", Toast.LENGTH_LONG);
        	}else{
	            selectedImageLayout.removeView(hashMap.get(path));
	            hashMap.remove(path);
	            removeOneData(selectedDataList,path);
        	}
            return true;
        }
        return false;
    }

    /**
     * Removes only the first item whose URL equals s; the URL is the key the whole page uses for a
     * selection.
     */
    private void removeOneData(ArrayList<BuyartData> arrayList,String s){
    	for (int i = 0; i < arrayList.size(); i++){
    		if(arrayList.get(i).getUrl().equals(s)){
    			arrayList.remove(i);
    			break;
    		}
    	}
    }
    @Override
    public void onBackPressed() {
		// finish already plays the closing animation and clears both caches, so pressing back runs
		// these steps a second time.
		finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.slide_bottom_out);
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
    }
    @Override
    public void finish() {
    	// Every exit runs through here, whether the back key or either top button, so each one
    	// gets the slide-out animation and clears the inherited image loader's memory and disk
    	// caches.
    	super.finish();
    	overridePendingTransition(R.anim.push_bottom_in, R.anim.slide_bottom_out);
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
    }
    @Override
    protected void onDestroy() { 
    	// Clears the caches again on destruction, covering a teardown that does not go through
    	// finish.
    	overridePendingTransition(R.anim.push_bottom_in, R.anim.slide_bottom_out);
    	super.onDestroy();
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiscCache();
		}
     }

}
