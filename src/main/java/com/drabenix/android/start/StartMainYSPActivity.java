/*
 * Lists products by category, with a category list beside a product grid that can be re-sorted.
 * init01 checks the network and, with a progress dialog showing, runs StartAsyncTask with "fenlei"
 * to fetch categories; the handler then builds the category adapter and at once requests products
 * for category "0". Each later category tap (getChoiceData) or sort tap reruns the task with
 * "list", a category id and an optional sort field and direction. Background results reach
 * mHandler as message codes 1, 2 and 5, and the handler makes every view update; tapping a product
 * opens the details screen with its product_id.
 */
package com.drabenix.android.start;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabenix.android.BaseActivity;
import com.drabenix.android.R;
import com.drabenix.android.adapter.YanShengpGridAdapter;
import com.drabenix.android.adapter.YanShengpListAdapter;
import com.drabenix.android.common.Common;
import com.drabenix.android.data.StartYSPFilter;
import com.drabenix.android.data.StartYanShengPinData;
import com.drabenix.android.frame.JsonProcessHelper;

import java.util.ArrayList;

public class StartMainYSPActivity extends BaseActivity implements View.OnClickListener,YanShengpListAdapter.onCheckedChanged{

    private ImageView top_left_img, top_right_img;
    private TextView top_title;
    private ImageView price_img,xl_img;
    private GridView gridview;
    private ListView listview;
    private LinearLayout ysp_px,ysp_price,ysp_xl;
    
    /**
     * Both lists are assigned by the background task in doInBackground and then replaced on the
     * main thread by the handler with the object carried in the message.
     */
    ArrayList<StartYSPFilter> yslFilterList = new ArrayList<StartYSPFilter>();
    ArrayList<StartYanShengPinData> ysplist = new ArrayList<StartYanShengPinData>();
    
    YanShengpListAdapter listadapter;
    YanShengpGridAdapter gridadapter;
    
    /**
     * ImageLoader
     */
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Price sort toggle: false means the next price tap sorts ascending, true means descending; the
   * general-sort button resets it to false.
   */
  boolean isprice = false;
  boolean isxl = false;
  /**
   * Category of the last tapped list row. Only getChoiceData sets it, so before any tap the sort
   * buttons send an empty category, even though the default load used "0".
   */
  private String cateid = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised here because the grid adapter built later in the handler displays images
        // through this loader.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        setContentView(R.layout.startysplist);
        initTop();
        init01();
    }

    /**
     * initialize top 
     */
    private void initTop()
    {
        top_left_img = (ImageView) this.findViewById(R.id.top_image);
        top_right_img = (ImageView) this.findViewById(R.id.top_right_image);
        top_title = (TextView) this.findViewById(R.id.top_title);
        top_left_img.setImageResource(R.drawable.left);
        top_title.setText("衍生品");
        top_left_img.setOnClickListener(this);
        top_right_img.setVisibility(View.GONE);
        
    }
    
    /**
     * initialize,find view
     */
    private void init01()
    {
        listview = (ListView) this.findViewById(R.id.ysp_listview);
        gridview = (GridView) this.findViewById(R.id.ysp_gridview);
       
        ysp_px = (LinearLayout) this.findViewById(R.id.ysp_px);
        ysp_price = (LinearLayout) this.findViewById(R.id.ysp_price);
        ysp_xl = (LinearLayout) this.findViewById(R.id.ysp_xl);
        ysp_px.setOnClickListener(this);
        ysp_price.setOnClickListener(this);
        ysp_xl.setOnClickListener(this);
        
        price_img = (ImageView) this.findViewById(R.id.price_img);
        xl_img = (ImageView) this.findViewById(R.id.xl_img);
        
        // Without a connection no request is made, so neither the category list nor the grid gets
        // an adapter.
        if (Common.isNetworkConnected(this))
        {
            showProgressDialog("数据加载中...");
            new StartAsyncTask().execute("fenlei");
            
        }
        else
        {
            closeProgressDialog();
            Common.DisplayToast(this, "请检查网络", Toast.LENGTH_LONG);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.top_image:
            finish();
            break;
        // 排序
        case R.id.ysp_px:
            Common.DisplayToast(this, "综合排序", Toast.LENGTH_LONG);
            // Reloads the current category with an empty sort field and direction, which reach the
            // JSON helper as params[2] and params[3], and resets the price toggle and its arrow.
            new StartAsyncTask().execute("list",cateid,"","");
            isprice = false;
            price_img.setImageResource(R.drawable.xl);
            break;
         //价格   
        case R.id.ysp_price:
            // Each tap flips the direction: the first sends price ASC and sets isprice, the next
            // sends price DESC and clears it. Each branch ends in its own break, so control never
            // runs on into the sales case from here.
            if(isprice == false)
            {
                price_img.setImageResource(R.drawable.xl1);
                Common.DisplayToast(this, "价格升序", Toast.LENGTH_LONG);
                isprice = true;
                new StartAsyncTask().execute("list",cateid,"price","ASC");
                break;
            }
            if(isprice == true)
            {
                price_img.setImageResource(R.drawable.xl);
                Common.DisplayToast(this, "价格降序", Toast.LENGTH_LONG);
                isprice = false;
                new StartAsyncTask().execute("list",cateid,"price","DESC");
                break;
            }
         //销量   
        case R.id.ysp_xl:
            // The sales button has a listener but makes no request.
            break;
        default:
            break;
        }
    }
    
    
    /**
     * 分类接口
     */
    @Override
    public void getChoiceData(int position,String category_id)
    {
        if (Common.isNetworkConnected(this))
        {
            // Called by the category adapter's callback. The tapped row is marked first and
            // notifyDataSetInvalidated redraws the list, then the grid reloads for the new
            // category; no progress dialog is shown for this load.
            listadapter.setSelectedPosition(position);
            listadapter.notifyDataSetInvalidated();
            
            cateid = category_id;
            new StartAsyncTask().execute("list",category_id,"","");
            
        }
        else
        {
            Common.DisplayToast(this, "请检查网络", Toast.LENGTH_LONG);
        }
    }
    
    /**
     * 默认选中第一个
     */
    private void selectDefult(String category_id){
        // Used once categories arrive, to fill the grid with category "0" unsorted; unlike
        // getChoiceData it neither stores cateid nor marks a row as selected.
        if (Common.isNetworkConnected(this))
        {
            new StartAsyncTask().execute("list",category_id,"","");
            
        }
        else
        {
            Common.DisplayToast(this, "请检查网络", Toast.LENGTH_LONG);
        }
    }
    
    
    
    /**
     * 定义一个异步任务子线程   用来请求服务器数据
     */
    class  StartAsyncTask extends AsyncTask<String,String,String>
    {
  
        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // params[0] picks the request: "fenlei" needs no other arguments, "list" needs three
            // more (category, sort field, direction). A null from the helper gives "state_error";
            // any other action returns an empty string, so no message follows.
            if(params[0].equals("fenlei"))
            {
              yslFilterList = new ArrayList<StartYSPFilter>();
              yslFilterList = JsonProcessHelper.jsonProcess_getysShowFilter();
              if (yslFilterList != null && !yslFilterList.equals(""))
              {
                  res = "state_success";
              }
              else
              {
                  res = "state_error";
              }
            }
            else if(params[0].equals("list"))
            {
                ysplist = new ArrayList<StartYanShengPinData>();
                ysplist = JsonProcessHelper.jsonProcess_getysList(params[1],params[2],params[3]);
                if (ysplist != null && !ysplist.equals(""))
                {
                    // A separate success string lets onPostExecute tell a product list from a
                    // category list.
                    res = "state_success1";
                }
                else
                {
                    res = "state_error";
                }
            }
            return res;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
           // Runs on the main thread and turns results into codes: 1 carries categories, 5 carries
           // products, 2 reports failure.
           if(result.equals("state_success"))
           {
               //获取数据成功的话   就给Handler发送消息    否则就是获取数据失败
               Message msg = Message.obtain();
               msg.what = 1;
               msg.obj = yslFilterList;
               mHandler.sendMessage(msg);
           }
           else if(result.equals("state_success1"))
           {
               //获取数据成功的话   就给Handler发送消息    否则就是获取数据失败
               Message msg = Message.obtain();
               msg.what = 5;
               msg.obj = ysplist;
               mHandler.sendMessage(msg);
           }
           else if(result.equals("state_error"))
           {
               Message msg = Message.obtain();
               msg.what = 2;
               mHandler.sendMessage(msg);
           }
           
        }
        
    }
    
  /**
   * 设计一个handler对象   处理消息
   */
      private Handler mHandler = new Handler()
      {
          @SuppressWarnings("unchecked")
          @Override
          public void handleMessage(Message msg)
          {
              super.handleMessage(msg);
              switch (msg.what)
              {
              // Every case closes the progress dialog, so the one opened for the category load is
              // dismissed whatever comes back. An empty category list leaves the list view without
              // an adapter, and no products are requested.
              case 1:
                  //关闭对话框
                  closeProgressDialog();
                  yslFilterList = new ArrayList<StartYSPFilter>();
                  yslFilterList = (ArrayList<StartYSPFilter>) msg.obj;
                  if(yslFilterList.size() > 0)
                  {
                      listadapter = new YanShengpListAdapter(StartMainYSPActivity.this, yslFilterList);
                      listadapter.setOnCheckedChanged(StartMainYSPActivity.this);
                      listview.setAdapter(listadapter);
                      // The product request is chained only after categories exist, because
                      // getChoiceData later relies on listadapter being set.
                      selectDefult("0");
                  }
                  break;
              case 2:
                  //关闭对话框
                  closeProgressDialog();
                  Toast.makeText(StartMainYSPActivity.this, "数据发生错误", 500).show();
                  break;
                  
              case 5:
                  //关闭对话框
                  closeProgressDialog();
                  ysplist = new ArrayList<StartYanShengPinData>();
                  ysplist = (ArrayList<StartYanShengPinData>) msg.obj;
                  // A new grid adapter is built for each product response, so sorting and category
                  // changes replace the whole grid rather than updating it.
                  gridadapter = new YanShengpGridAdapter(StartMainYSPActivity.this, ysplist,imageLoader,options);
                  gridview.setAdapter(gridadapter);
                  
                  // The listener reads the item from the parent at the tapped position, so it
                  // always follows whichever adapter is current.
                  gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(StartMainYSPActivity.this,StartMainDetailsActivity.class);
                        intent.putExtra("product_id", ((StartYanShengPinData) parent.getItemAtPosition(position)).getProduct_id());
                        startActivity(intent);
                    }
                  });
                  break;
              default:
                  break;
              }
          }
      };

      @Override
      protected void onDestroy() {
          super.onDestroy();
          
          if(imageLoader !=null)
          {
              imageLoader.clearMemoryCache();
              imageLoader.clearDiscCache();
              // Clearing the field only drops this activity's reference; the singleton's caches
              // were already emptied for every user of the loader.
              imageLoader=null;
          }
      }
   
}
