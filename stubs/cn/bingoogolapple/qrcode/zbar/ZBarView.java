/*
 * STAND-IN for BGAQRCode's cn.bingoogolapple.qrcode.zbar.ZBarView (not served by Maven Central):
 * the ZBar flavour of QRCodeView. Here every flavour decodes through ZXing in QRCodeView.
 */
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
