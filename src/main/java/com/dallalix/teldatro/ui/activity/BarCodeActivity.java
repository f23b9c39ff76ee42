/*
 * Shows a QR code for a URL passed in the launching intent, with an optional shop name drawn under
 * it, and lets the user share that image. onCreate reads both extras before calling super, so they
 * are already set if the base setup calls initData. initData measures the shop name, renders the
 * code into the image view and stores the bitmap in the static qrBitmap. The click and menu
 * handlers pass that shared bitmap to ShareUtil. A fixed application-id string decides which share
 * images are visible.
 */
package com.dallalix.teldatro.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ShareUtil;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Hashtable;

public class BarCodeActivity extends ToolbarActivity {
	
	/**
	 * Intent extra keys; the URL is what gets encoded and the shop name is drawn below the code.
	 */
	public static final String EXTRA_BAR_CODE_URL = "bar_code_url";
	public static final String EXTRA_SHOP_NAME = "shop_name";

	@Bind(R.id.barcode_iv)
	ImageView barcodeIv;
	@Bind(R.id.barcode_iv_wx)
	ImageView mBarcodeIvWx;
	@Bind(R.id.barcode_iv_yx)
	ImageView mBarcodeIvYx;
	
	private String barCodeUrl;
	
    /**
     * Static, so it outlives this instance and holds the last generated code; it stays null until
     * generateQrCode succeeds, and the share handlers pass it as is.
     */
    private static Bitmap qrBitmap;
    
    /**
     * In dp: converted to pixels for measuring, and passed unconverted to addTextToBitmap.
     */
    private final int textSize = 16;
    
  private String shopName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	if (getIntent() != null) {
			barCodeUrl = getIntent().getStringExtra(EXTRA_BAR_CODE_URL);
			shopName = getIntent().getStringExtra(EXTRA_SHOP_NAME);
		}
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected int getLayoutId() {
    	return R.layout.activity_barcode;
    }
    
    @Override
    protected void initView() {
    	
    }
    
    @Override
    protected void initData() {
		setTitle(R.string.scan_barcode);
    	// With an empty or missing URL no code is drawn and qrBitmap keeps its previous value.
    	if(!TextUtils.isEmpty(barCodeUrl)) {
    		TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    	    textPaint.setAntiAlias(true);
    	    textPaint.setDither(true);
    	    textPaint.setTextSize(DensityUtils.dpToPxRounded(this, textSize));
    	    DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm); 
            int width = dm.widthPixels;
    	    // Wraps the shop name to the screen width minus 20 px to learn how tall the caption
    	    // will be.
    	    StaticLayout myStaticLayout = new StaticLayout(shopName, textPaint, width - 20, Layout.Alignment.ALIGN_CENTER,
                    (float) 1.0, (float) 0.0, true);
    		// The bitmap is screen-wide and taller by the caption height plus 40 px; for example,
    		// a 1080 px screen and a 60 px caption give a 1080×1180 code.
    		generateQrCode(barCodeUrl, barcodeIv, width, width + myStaticLayout.getHeight() + 40 , width);
    	}
    	
    	// application id of this build flavor
    	switch ("com.dallalix.teldatro.laiyifen") {
    	case "com.dallalix.teldatro" :
    	case "com.dallalix.ovoparkzyy" :
    	case "com.dallalix.ovoparklbx" :
    		mBarcodeIvYx.setVisibility(View.VISIBLE);
    		mBarcodeIvWx.setVisibility(View.VISIBLE);
    		break;
    	case "com.dallalix.teldatro.taiji" :
    		mBarcodeIvYx.setVisibility(View.VISIBLE);
    		mBarcodeIvWx.setVisibility(View.GONE);
    		break;
    	default :
    		mBarcodeIvYx.setVisibility(View.GONE);
    		mBarcodeIvWx.setVisibility(View.GONE);
    		break;
    	}
    }
  
    /**
     * Both share images route here and are told apart by id; each shares the same stored bitmap,
     * to a different platform.
     */
    @OnClick({R.id.barcode_iv_wx, R.id.barcode_iv_yx})
	public void doClick(View view) {
    	switch (view.getId()) {
		case R.id.barcode_iv_wx :
			ShareUtil.shareBitmap(this, SHARE_MEDIA.WEIXIN, qrBitmap);
			break;
		case R.id.barcode_iv_yx :
			ShareUtil.shareBitmap(this, SHARE_MEDIA.QQ, qrBitmap);
			break;
		}
    }
    
    @Override
    protected void onHandleMessage(Message msg) {
    	
    }
    
	@Override
	public void initListeners() {
		
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType error) {
		
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * The share menu item is relabelled but hidden, so its branch in onOptionsItemSelected is not
	 * reachable from the menu as shown.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem menuItem = menu.findItem(R.id.action_commit);
        menuItem.setTitle(R.string.menu_share);
        menuItem.setVisible(false);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.action_commit:
				ShareUtil.shareBitmap(this, SHARE_MEDIA.WEIXIN, qrBitmap);
				break;
			default:
				// Any other item, such as toolbar navigation, falls through to the base handling.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**
	 * Encodes contents as UTF-8 into a bit matrix of the requested size. It copies the matrix row
	 * by row into opaque black or white ARGB pixels, builds the bitmap from them, adds the caption
	 * and shows the result. On a WriterException the trace is printed and neither the image view
	 * nor qrBitmap is changed.
	 */
	public void generateQrCode(String contents, ImageView imageView,
			int QR_WIDTH, int QR_HEIGHT, int textWidth) {
		try {
			if (!TextUtils.isEmpty(contents) && contents.length() >= 1) {
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix matrix = new QRCodeWriter().encode(contents,
						BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
				int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
				for (int y = 0; y < QR_HEIGHT; y++) {
					for (int x = 0; x < QR_WIDTH; x++) {
						if (matrix.get(x, y)) {
							// Row-major index: with a width of 1080, the module at x=3, y=2 lands
							// at 2*1080+3 = 2163.
							pixels[y * QR_WIDTH + x] = 0xff000000;
						} else {
							pixels[y * QR_WIDTH + x] = 0xffffffff;
						}
					}
				}
				qrBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
						Bitmap.Config.ARGB_8888);
				qrBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
				// The captioned bitmap replaces the plain one, so both the view and later shares
				// use it.
				if (!TextUtils.isEmpty(shopName)) {
					qrBitmap = FileUtils.addTextToBitmap(this, qrBitmap, shopName, textSize, Color.BLACK, textWidth);
				}
				imageView.setImageBitmap(qrBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share library's resources held for this activity.
		UMShareAPI.get(this).release();
	};
}
