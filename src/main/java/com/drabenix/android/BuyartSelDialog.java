/*
 * Shows a filter panel dialog for choosing a keyword, a price value, a size value, a color, a
 * shape and one option for each extra category. The constructor copies the starting values and
 * option lists from the data and previous-selection objects. onCreate builds the layout, turns the
 * saved values into seek bar positions, and adds listeners that write the current choices into the
 * public fields selprice, selsize, colorkey, shapekey and selchild. The three grid adapters share
 * ViewHolder and mark the chosen cell through a lastPos index that click handlers set before
 * calling notifyDataSetChanged. doCancel puts every control and field back to its empty state.
 */
package com.drabenix.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabenix.android.common.Common;
import com.drabenix.android.data.BuyartOptionKey;
import com.drabenix.android.data.BuyartSelChild;
import com.drabenix.android.data.BuyartSelData;
import com.drabenix.android.data.BuyartSelValue;
import com.drabenix.android.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 筛选条件
 */
public class BuyartSelDialog extends Dialog implements View.OnClickListener {

	/**
	 * Used in onCreate for dp-to-pixel conversion and by YgGridAdapter to load its marker
	 * drawable.
	 */
	private Context context;
	private LayoutInflater factory;
	
	/**
	 * Only its width is read, to size the panel, the bottom bar and the color cells.
	 */
	private Display display;  	//屏幕尺寸
	private LinearLayout parentlay,botlay;
	public EditText keyword;		                //关键字
	private BuyartSelData data;
	private TextView pricefw,sizefw;		            //价格范围、尺寸范围     	
	private SeekBar seekprice,seeksize;         	//价格、尺寸
	private MyGridView color_gridview,shape_gridview;                                   	//颜色、形状
	public int selprice,selsize;							//选择的价格、尺寸	
	private BuyartSelValue selVar;                	//选择值
	/**
	 * Starting price and size from the previous selection; both stay 0 when selVar is null.
	 */
	private int jxz=0,ccz=0;                      	//加载的价格值、尺寸值
	private ArrayList<BuyartOptionKey> coloroption;		//颜色集合
	private ArrayList<BuyartOptionKey> xzoption;		//形状集合		
	/**
	 * Upper ends of the two slider ranges; both stay 0 when data is null, which makes both sliders
	 * show 0.
	 */
	private int maxPrice=0,maxSize=0;                  	//最大价格、最大尺寸
	public String colorkey=""; 	//选择的颜色key
	public String shapekey=""; 	//选择的形状key	
	/**
	 * Maps each child category's skey to the key of its chosen option. It is created in onCreate,
	 * and a click replaces the earlier entry for the same category.
	 */
	public HashMap<String,String> selchild;	//选择的子项
	private Button ordsubmit,ordcancel;
	/**
	 * Value of one progress unit, one hundredth of the matching maximum.
	 */
	private float pricefloat=0f,sizefloatf=0f;
	/**
	 * Side length in pixels of each square color cell.
	 */
	private int colrwid=0;
	private YgGridAdapter coloradap;	//适配器
	private YgXzGridAdapter xzAdap;	//适配器
	/**
	 * One adapter per child category, in the order of data.getChildtype(), kept so doCancel can
	 * clear each one's marker.
	 */
	private YgChildGridAdapter childAdalist[];
	
	/*
	 * 子项缓存对象
	 */
	static class ViewHolder {
		private TextView name,butname;
		private ImageView imagename;
	}

	/**
	 * Sets only the inflater; data, display and selection state stay unset with this constructor.
	 */
	public BuyartSelDialog(Context context, int theme) {
		super(context, theme);
		this.factory = LayoutInflater.from(context);
	}
	
	public BuyartSelDialog(Context context, BuyartSelData data, Display display , BuyartSelValue selVar) {    	
	    super(context, R.style.MyDialogStyleRight);
	    factory = LayoutInflater.from(context);	    
	    this.display=display;
	    this.context=context;
	    this.data=data;
	    this.selVar=selVar;
	    // Without a previous selection the sliders start at 0.
	    if(selVar!=null) {
	    	this.jxz=selVar.getSelprice();
	    	this.ccz=selVar.getSelsize();
	    }
	    if(data!=null) {	    	
	    	this.coloroption = data.getColoroption();
	    	this.xzoption = data.getShapeoption();
	    	this.maxPrice=data.getMax_price();
	    	this.maxSize=data.getMax_size();
	    }	    
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     // Must run before setContentView, because window features cannot be requested after
	     // content is set.
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     // Pans the window instead of resizing it when the keyboard opens for the keyword field.
	     getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	     setContentView(factory.inflate(R.layout.startbuyart_selct,null));	     
	     //设置左边距
	     int margLeft=Common.dip2px(context, 40);	     
	     parentlay=(LinearLayout)findViewById(R.id.parentlay);
	     // Panel width is screen width minus a 40dp left margin, e.g. on a 1080px screen at
	     // density 3 the margin is 120px and the width is 960px.
	     FrameLayout.LayoutParams itemParam=new FrameLayout.LayoutParams(display.getWidth()-margLeft,ViewGroup.LayoutParams.MATCH_PARENT);
	     itemParam.setMargins(margLeft, 0, 0, 0);
	     parentlay.setLayoutParams(itemParam);
	     //底部
	     botlay=(LinearLayout)findViewById(R.id.botlay);	     
	     LinearLayout.LayoutParams botParam=new LinearLayout.LayoutParams(display.getWidth()-margLeft,Common.dip2px(context, 50));	     
	     botParam.setMargins(margLeft, 0, 0, 0);
	     botlay.setLayoutParams(botParam);
	     //每个单位的宽度
	     colrwid=display.getWidth()-margLeft-Common.dip2px(context, 20);
	     colrwid=colrwid/8;
	     keyword=(EditText)findViewById(R.id.keyword);
	     pricefw=(TextView)findViewById(R.id.pricefw);
	     sizefw=(TextView)findViewById(R.id.sizefw);
	     seekprice=(SeekBar)findViewById(R.id.seekprice);
	     seeksize=(SeekBar)findViewById(R.id.seeksize);
	     color_gridview=(MyGridView)findViewById(R.id.color_gridview);	     
	     shape_gridview=(MyGridView)findViewById(R.id.shape_gridview);	    
	     ordsubmit=(Button)findViewById(R.id.ordsubmit);
	     ordcancel=(Button)findViewById(R.id.ordcancel);	     
	     ordsubmit.setOnClickListener(this);
	     ordcancel.setOnClickListener(this);	     	     
	     //定义每一份的值
	     pricefloat=(float)(maxPrice/100.0);
	     sizefloatf=(float)(maxSize/100.0);
	     //设置选择值（值换算为滑动条进度）
	     seekprice.setProgress(pricefloat>0?Math.round(jxz/pricefloat):0);
	     seeksize.setProgress(sizefloatf>0?Math.round(ccz/sizefloatf):0);
	     // Starting from the saved values means an untouched slider still reports the earlier
	     // choice.
	     selprice=jxz;
	     selsize=ccz;
	     //设置滑动条下标
	     pricefw.setText("\uffe5"+jxz+" - \uffe5"+maxPrice);
	     sizefw.setText(ccz+"cm - "+maxSize+"cm");	     
	     //添加滑动条事件
	     seekprice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {					
					//获取滑动条值
					int progress=seekBar.getProgress();
					// Back from progress to a value: 24 × 50 = 1200. Rounding can shift a value
					// that was not a multiple of the unit.
					selprice=Math.round(progress*pricefloat);
					pricefw.setText("\uffe5"+selprice+" - \uffe5"+maxPrice);
				}			
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					int progress=seekBar.getProgress();
					selprice=Math.round(progress*pricefloat);
					pricefw.setText("\uffe5"+selprice+" - \uffe5"+maxPrice);
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Reads the bar's own progress, which matches the progress argument.
					int progressch=seekBar.getProgress();
					selprice=Math.round(progressch*pricefloat);
					pricefw.setText("\uffe5"+selprice+" - \uffe5"+maxPrice);
					
				}
			});
	     
	     seeksize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					int progress=seekBar.getProgress();
					selsize=Math.round(progress*sizefloatf);
					sizefw.setText(selsize+"cm - "+maxSize+"cm");
				}			
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					int progress=seekBar.getProgress();
					selsize=Math.round(progress*sizefloatf);
					sizefw.setText(selsize+"cm - "+maxSize+"cm");
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					int progressch=seekBar.getProgress();
					selsize=Math.round(progressch*sizefloatf);
					sizefw.setText(selsize+"cm - "+maxSize+"cm");
				}
			});
	     
	     //颜色值初始化
	     coloradap=new YgGridAdapter();
	     color_gridview.setAdapter(coloradap);
	     
	     color_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(final AdapterView<?> parent, final View view,int position, long id) {							
				//选中当前选择值
				colorkey=coloroption.get(position).getKey();
				// Storing the position and then notifying redraws the grid so only this cell shows
				// the marker.
				coloradap.setPostion(position);
				coloradap.notifyDataSetChanged();
			}
		 });
	     //形状适配器初始化
	     xzAdap=new YgXzGridAdapter();
	     shape_gridview.setAdapter(xzAdap);
	     shape_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(final AdapterView<?> parent, final View view,int position, long id) {				
				//选中选项的值
				shapekey=xzoption.get(position).getKey();
				xzAdap.setPostion(position);
				xzAdap.notifyDataSetChanged();
			}
		 });
	     
	     
	     // Adds one titled grid per child category below the fixed content of parentlay.
	     final ArrayList<BuyartSelChild> childsel=data.getChildtype();		     
	     int size=childsel.size();
	     childAdalist=new YgChildGridAdapter[size];
	     selchild=new HashMap<String,String>();
	     for(int i=0;i<size;i++) {
	    	 final BuyartSelChild childata=childsel.get(i);
	    	 LinearLayout item=(LinearLayout)factory.inflate(R.layout.startbuyart_selctitem,null);
	    	 parentlay.addView(item);
	    	 //设置名字
	    	 TextView showname=(TextView)item.findViewById(R.id.showname);
	    	 showname.setText(childata.getName());
	    	 //设置值
	    	 MyGridView gridview=(MyGridView)item.findViewById(R.id.gridview);
	    	 // Each category gets its own adapter over that category's option list.
	    	 final YgChildGridAdapter childAda=new YgChildGridAdapter(childata.getOption());
	    	 gridview.setAdapter(childAda);
	    	 //新增选中事件
	    	 gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
				public void onItemClick(final AdapterView<?> parent, final View view,int position, long id) {					
					//选中当前选择值
					String key=childata.getOption().get(position).getKey();
					childAda.setPostion(position);
					childAda.notifyDataSetChanged();
					try {
						// put overwrites, keeping at most one chosen option per category.
						selchild.put(childata.getSkey(), key);						
					}catch(Exception e){}					
				}
			 });
	    	 // Stored at the same index as the category, so doCancel reaches every grid.
	    	 childAdalist[i]=childAda;
	     }	     
	}
	
	public void onClick(View v) {		
		// Routes the two bottom buttons to confirm or reset.
		switch(v.getId()){
			case R.id.ordsubmit:				
				this.doConfirmUp();
			break;
			case R.id.ordcancel:
				this.doCancel();
			break;			
		}	
	}
	
	/**
	 * 确定操作
	 */
	public void doConfirmUp() {
		

	}
	/**
	 * 取消方法
	 */
	public void doCancel() {		
		// Resets fields, slider positions and labels together so the text matches the bars.
		this.keyword.setText("");		
		this.selprice=0;
		this.selsize=0;		
		// pricefloat*0 is 0, so both bars return to the start.
		this.seekprice.setProgress(Math.round(pricefloat*0));
		this.seeksize.setProgress(Math.round(sizefloatf*0));
		this.pricefw.setText("\uffe50 - \uffe5"+maxPrice);
		this.sizefw.setText("0cm - "+maxSize+"cm");
		// The keys become null here but start as "", so readers of these fields meet both values.
		this.colorkey=null;
		this.shapekey=null;		
		this.selchild.clear();
		//重设商品颜色
		this.coloradap.setPostion(-1);
		this.coloradap.notifyDataSetChanged();
		//重设形状
		this.xzAdap.setPostion(-1);
		this.xzAdap.notifyDataSetChanged();
		// Clears the marker in every dynamically built category grid.
		for(YgChildGridAdapter ygchidada:childAdalist) {
			ygchidada.setPostion(-1);
			ygchidada.notifyDataSetChanged();
		}
	}	
	
	/**
	 * 加载颜色选择适配器
	 */
	public class YgGridAdapter extends BaseAdapter {
		/**
		 * Marker drawn above the text of the selected color cell.
		 */
		private Drawable top;
		private int lastPos=-1;		
		public YgGridAdapter(){
			top=context.getResources().getDrawable(R.drawable.color_sele);//获取图片		        
		}
		public void setPostion(int postion){
			this.lastPos=postion;
		}
		@Override
		public int getCount() {
			// An absent list yields an empty grid instead of a failure.
			return coloroption==null?0:coloroption.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the index, not the option; the click handlers read coloroption directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates a new cell only when none is recycled; its holder is stored as the tag for
			// reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = factory.inflate(R.layout.startbuyart_selctcolor,null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				// Skips the square size if the width calculation gave 0 or less.
				if(colrwid>0){
					AbsListView.LayoutParams Param=new AbsListView.LayoutParams(colrwid,colrwid);
					holder.name.setLayoutParams(Param);
				}				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Guards against a position beyond the list.
			if(coloroption.size()>position) {					
				String attr=coloroption.get(position).getAttr();
				if(attr!=null && !attr.equals("")) {
					try{
						// "dc" selects a drawable; any other value is read as a hex color after a
						// '#' is added. A value parseColor rejects is caught, and the cell keeps
						// its old background, which on a recycled view is the previous item's.
						if(attr.equals("dc")){
							holder.name.setBackgroundResource(R.drawable.yg_dc);
						}else{
							holder.name.setBackgroundColor(Color.parseColor("#"+attr));
						}						
					}catch(Exception e){}
				}				
				// Compound drawables are set on every call, so a recycled cell loses a stale
				// marker.
				if(this.lastPos==position)
					holder.name.setCompoundDrawablesWithIntrinsicBounds(null, top, null,null);
				else
					holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
			}
			return convertView;
		}
	}
	
	/**
	 * 形状加载适配器
	 */
	public class YgXzGridAdapter extends BaseAdapter {
		/**
		 * Index of the highlighted shape; -1 means none.
		 */
		private int lastPos=-1;
		@Override
		public int getCount() {
			return xzoption==null?0:xzoption.size();
		}
		public void setPostion(int position){
			this.lastPos=position;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = factory.inflate(R.layout.startbuyart_selctshape,null);
				holder.imagename=(ImageView)convertView.findViewById(R.id.imagename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			// Each known shape value maps to a plain and a highlighted image. A value outside the
			// five cases leaves the image unchanged.
			if(xzoption.size()>position) {					
				String val=xzoption.get(position).getVal();
				if(val!=null && !val.equals("")) {
					try{
						if(val.equals("方")){
							if(this.lastPos==position)
								holder.imagename.setImageResource(R.drawable.yg_fangsel);
							else
								holder.imagename.setImageResource(R.drawable.yg_fang);
						}else if(val.equals("横")){
							if(this.lastPos==position)
								holder.imagename.setImageResource(R.drawable.yg_hengsel);
							else
								holder.imagename.setImageResource(R.drawable.yg_heng);
						}else if(val.equals("竖")){
							if(this.lastPos==position)
								holder.imagename.setImageResource(R.drawable.yg_shu2sel);
							else
								holder.imagename.setImageResource(R.drawable.yg_shu2);
						}else if(val.equals("圆")){
							if(this.lastPos==position)
								holder.imagename.setImageResource(R.drawable.yg_yuansel);
							else
								holder.imagename.setImageResource(R.drawable.yg_yuan);
						}else if(val.equals("不规则")){
							if(this.lastPos==position)
								holder.imagename.setImageResource(R.drawable.yg_bugzsel);
							else
								holder.imagename.setImageResource(R.drawable.yg_bugz);
						}
					}catch(Exception e){}
				}
			}
			return convertView;
		}
	}
	
	/**
	 * 动态加载子项适配器
	 */
	public class YgChildGridAdapter extends BaseAdapter {
		/**
		 * Index of the highlighted option within this category only.
		 */
		private int lastPos=-1;
		private ArrayList<BuyartOptionKey> options;
		/**
		 * Holds the category's own option list; a null list gives getCount of 0.
		 */
		public YgChildGridAdapter(ArrayList<BuyartOptionKey> options) {
			this.options=options;
		}
		public void setPostion(int postion){
			this.lastPos=postion;
		}
		@Override
		public int getCount() {
			return options==null?0:options.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = factory.inflate(R.layout.startbuyart_selctgrid,null);
				holder.butname = (TextView) convertView.findViewById(R.id.butname);				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Same bounds guard as the other adapters.
			if(options.size()>position) {
				String val=options.get(position).getVal();
				// An empty value leaves the text unchanged, so a recycled cell may show the
				// earlier item's label.
				if(val!=null && !val.equals("")){
					holder.butname.setText(val);
				}
				// The red background marks the selection and gray marks all other cells; both are
				// set on every call so recycled views stay correct.
				if(this.lastPos==position)
					holder.butname.setBackgroundResource(R.drawable.round_redtext);
				else
					holder.butname.setBackgroundResource(R.drawable.round_graytext);
			}			
			return convertView;
		}
	}

}
