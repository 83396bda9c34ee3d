/*
 * Runs the product detail screen for P1001 under Robolectric with native graphics, editing the
 * backend's JSON state under its lock before opening whenever a case needs other data. open starts
 * the screen with the product id and waits until the info page shows the name. page reaches each
 * fragment's view, and withText and tap find and click views by their text, which is how the spec
 * dialog's values are chosen. Tests then check prices, the media pager, spec matching and stock
 * limits, follow toggles, the picture viewer's save after the permission answer, and video
 * download. They read results from views, toasts, broadcasts, files and the backend's cart and
 * favourites.
 */
package com.brinonia.distribution.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinonia.distribution.AppTest;
import com.brinonia.distribution.R;
import com.brinonia.distribution.activity.product.ProductDetailActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.ToastUtils;
import app.product.detail.RecommendFragment;
import app.product.list.MediaPagerAdapter;

/** J12 product detail, J15 follow from the detail, J34 image viewer, J35 video download (P1001: brand B01, a video, specs colour x seat). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest extends AppTest {

    /**
     * Kept so a test can drive the screen's lifecycle through destroy after open() returns.
     */
    private ActivityController<ProductDetailActivity> controller;

    private ProductDetailActivity open(String productId) {
        Intent intent = new Intent(context(), ProductDetailActivity.class).putExtra("product_id", productId);
        controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        ProductDetailActivity a = controller.get();
        // Loading is treated as done once the first fragment has a view and shows a non-empty
        // product name.
        until(() -> a.getFragments().get(0).getView() != null && !text(page(a, 0), R.id.tv_product_name).isEmpty());
        return a;
    }

    private static View page(ProductDetailActivity a, int index) {
        return a.getFragments().get(index).requireView();
    }

    /** The first view under root showing exactly this text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        // Waits for the text to appear, because the spec values may be built after the dialog
        // opens.
        until(() -> withText(root, text) != null);
        withText(root, text).performClick();
        until(() -> true);
    }

    private Dialog openSpecs(ProductDetailActivity a) {
        // The purchase button opens the spec dialog. The latest dialog is taken right after the
        // click.
        page(a, 0).findViewById(R.id.tv_purchase).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The value 米白 showing in the dialog marks the spec groups as built.
        until(() -> withText(dialog.getWindow().getDecorView(), "米白") != null);
        return dialog;
    }

    /**
     * Reads the quantity on the account's cart line for this goods under the backend lock. It
     * returns 0 when there is no such line.
     */
    private int cartQty(String account, String goodsId) {
        synchronized (backend) {
            for (JsonElement l : user(account).getAsJsonArray("cart")) {
                if (l.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) return l.getAsJsonObject().get("qty").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void detailShowsPicturesPricesAndParams() throws Exception {
        login("dealer01", "dealer123");
        // P1002, the first same-brand product, without pictures
        synchronized (backend) {
            // Index 1 in products is P1002. Emptying its pics tests a same-brand product with no
            // picture.
            backend.state.getAsJsonArray("products").get(1).getAsJsonObject().add("pics", new JsonArray());
        }
        ProductDetailActivity a = open("P1001");
        View info = page(a, 0);
        assertEquals("云朵布艺沙发", text(info, R.id.tv_product_name));
        assertEquals("活动价￥1780.0", text(info, R.id.tv_product_activity_price));
        assertEquals("批发价￥1980.0", text(info, R.id.tv_product_wholesale_price));
        assertEquals("零售价￥3299.0", text(info, R.id.tv_product_retail_price));
        // video page + first picture, the detail pictures, the two same-brand products + "more"
        assertEquals(2, ((ViewPager) info.findViewById(R.id.vp_video_image)).getAdapter().getCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_indicator_content).getVisibility());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_image)).getAdapter().getItemCount());
        // The count of 3 is the two same-brand products plus the "more" entry.
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.rl_shop_product)).getAdapter().getItemCount());
        assertEquals("新中式实木沙发", text(row(info.findViewById(R.id.rl_shop_product), 0), R.id.tv_name));
        // Page 1 holds the parameters and fills in after the info page, so the test waits for a
        // known value.
        until(() -> withText(page(a, 1), "科技布") != null);
        assertNotNull(withText(page(a, 1), "面料："));
    }

    @Test
    public void userType4SeesNoActivityPrice() throws Exception {
        // channel01 is the user type 4 account that should not see activity prices.
        login("channel01", "channel123");
        ProductDetailActivity a = open("P1001");
        assertEquals(View.GONE, page(a, 0).findViewById(R.id.tv_product_activity_price).getVisibility());
        assertEquals("批发价￥1980.0", text(page(a, 0), R.id.tv_product_wholesale_price));
        // In the spec dialog a goods without activity shows its wholesale price where an activity goods hid the
        // activity price (the stand-in gives every goods its product's activity).
        a.getProductDetail().getDetail().getSkus().getGoods().get(0).setActStatus(0);
        View d = openSpecs(a).getWindow().getDecorView();
        tap(d, "米白");
        tap(d, "三人位");
        // With 三人位 chosen, the selected goods still has its activity, and the activity price line
        // stays hidden for this user.
        assertEquals(View.GONE, d.findViewById(R.id.tv_activity_wholesale).getVisibility());
        tap(d, "双人位");
        // With 双人位 chosen, the selected goods has no activity, so the same line shows the
        // wholesale price.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_activity_wholesale).getVisibility());
        assertEquals("批发价￥1980.0", text(d, R.id.tv_activity_wholesale));
    }

    @Test
    public void specsFindTheGoodsQuantityStopsAtStockAndAddingPutsTheLineInTheCart() throws Exception {
        login("dealer01", "dealer123");
        ProductDetailActivity a = open("P1001");
        Dialog dialog = openSpecs(a);
        View d = dialog.getWindow().getDecorView();
        tap(d, "米白");
        // 米白 + 三人位 (G1001-2) has stock, 浅灰 + 双人位 (G1001-3) has none: each keeps its own state
        assertTrue(withText(d, "三人位").isEnabled());
        tap(d, "三人位");
        // 米白 with 三人位 has 6 in stock.
        assertEquals("3天,剩余6件", text(d, R.id.tv_stock));
        assertEquals("批发价￥2380.0", text(d, R.id.tv_retail_wholesale));
        assertEquals("零售价￥3999.0", text(d, R.id.tv_retail));
        assertEquals("活动价￥2180.0", text(d, R.id.tv_activity_wholesale));
        // Six taps leave the count at the stock of 6 and raise the out-of-stock toast, so the
        // count stops at stock and is not raised past it.
        for (int i = 0; i < 6; i++) d.findViewById(R.id.iv_add_num).performClick();
        assertEquals("6", text(d, R.id.tv_num));
        assertEquals("库存不足", ToastUtils.INSTANCE.getMessage());
        d.findViewById(R.id.tv_add_purchase).performClick();
        // The cart line shows up on the backend with the chosen quantity of 6.
        until(() -> cartQty("dealer01", "G1001-2") == 6);
        until(() -> "加入进货单成功".equals(ToastUtils.INSTANCE.getMessage()));
        assertFalse(dialog.isShowing());
        // After adding, the dialog closes and the info page shows the chosen values joined by a
        // slash.
        assertEquals("已选：米白/三人位", text(page(a, 0), R.id.tv_selected_value));
    }

    @Test
    public void specMatchingRules() throws Exception {
        login("dealer01", "dealer123");
        ProductDetailActivity a = open("P1001");
        Dialog dialog = openSpecs(a);
        View d = dialog.getWindow().getDecorView();
        // one spec of two: no goods matches, nothing is shown and nothing can be added
        tap(d, "浅灰");
        // With only one of the two specs chosen, no goods matches and the stock text stays empty.
        assertEquals("", text(d, R.id.tv_stock));
        // 浅灰 + 双人位 (G1001-3) has no stock: that value is disabled, 三人位 is not
        until(() -> !withText(d, "双人位").isEnabled());
        assertTrue(withText(d, "三人位").isEnabled());
        d.findViewById(R.id.tv_add_purchase).performClick();
        // Adding with no goods matched is refused with a toast.
        assertEquals("请选择商品规格", ToastUtils.INSTANCE.getMessage());
        // both specs: that goods' stock and prices
        tap(d, "三人位");
        // 浅灰 with 三人位 has 4 in stock.
        assertEquals("3天,剩余4件", text(d, R.id.tv_stock));
        assertEquals("活动价￥2180.0", text(d, R.id.tv_activity_wholesale));
        // a new choice in a chosen group replaces the old one
        tap(d, "米白");
        // Choosing 米白 replaces 浅灰, and the stock changes to the 6 of 米白 with 三人位.
        assertEquals("3天,剩余6件", text(d, R.id.tv_stock));
    }

    @Test
    public void followProductAndShopToggleOnTheStandIn() throws Exception {
        login("dealer01", "dealer123");
        ProductDetailActivity a = open("P1001");
        View info = page(a, 0);
        TextView product = info.findViewById(R.id.tv_product_follow);
        TextView shop = info.findViewById(R.id.tv_shop_follow);
        // The subtitle's follower count of 121 is the baseline. Following the shop raises it to
        // 122, and unfollowing brings it back.
        until(() -> "121人关注".equals(text(info, R.id.tv_sub_title)));
        assertFalse(product.isSelected());
        assertEquals("关注", shop.getText().toString());

        product.performClick();
        until(product::isSelected);
        assertEquals("关注成功!", ToastUtils.INSTANCE.getMessage());
        synchronized (backend) {
            // One favourite product on the backend confirms the follow reached the server.
            assertEquals(1, user("dealer01").getAsJsonArray("favProducts").size());
        }
        product.performClick();
        until(() -> !product.isSelected());
        assertEquals("取消关注成功!", ToastUtils.INSTANCE.getMessage());

        shop.performClick();
        until(() -> "122人关注".equals(text(info, R.id.tv_sub_title)));
        assertEquals("已关注", shop.getText().toString());
        assertTrue(shop.isSelected());
        synchronized (backend) {
            assertTrue(user("dealer01").getAsJsonArray("favBrands").toString().contains("B01"));
        }
        shop.performClick();
        until(() -> "121人关注".equals(text(info, R.id.tv_sub_title)));
        assertEquals("关注", shop.getText().toString());
    }

    @Test
    public void tappingADetailPictureOpensTheViewerThatPagesAndSaves() throws Exception {
        login("dealer01", "dealer123");
        synchronized (backend) {
            // A second detail picture gives two rows, so the viewer can page between them.
            backend.state.getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("detailPics").add("img/p1001-d2.png");
        }
        ProductDetailActivity a = open("P1001");
        RecyclerView images = page(a, 0).findViewById(R.id.rv_image);
        until(() -> images.getChildCount() == 2);
        images.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View viewer = popup.getContentView();
        // Tapping the second picture opens the viewer on it, shown as 2/2.
        assertEquals("2/2", text(viewer, R.id.tv_product_image_index));
        ((ViewPager) viewer.findViewById(R.id.vp_product_images_detail)).setCurrentItem(0);
        assertEquals("1/2", text(viewer, R.id.tv_product_image_index));

        viewer.findViewById(R.id.tv_product_download).performClick();
        // The save waits for the answer to the storage permission request.
        long later = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > later);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        // Answers request 10002 with 0, which is PERMISSION_GRANTED, for both requested
        // permissions. The save then proceeds.
        a.onRequestPermissionsResult(10002, shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[] {0, 0});
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        // The saved file's path is taken from the media scan broadcast's data URI.
        File saved = new File(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get().getData().getPath());
        // The picture lands directly in external storage's DCIM folder and is not empty.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void recommendTabOpensTheRecommendationPage() throws Exception {
        login("dealer01", "dealer123");
        ProductDetailActivity a = open("P1001");
        ((TabLayout) page(a, 0).findViewById(R.id.tl_action)).getTabAt(2).select();
        until(() -> true);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_goods_detail)).getCurrentItem());
        // Its grid gives a product one of the two columns.
        assertEquals(1, ((RecommendFragment) a.getFragments().get(2)).getGridManage().getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void mediaPagerGivesEachPictureItsOwnPageAndReleasesThePlayer() throws Exception {
        login("dealer01", "dealer123");
        ProductDetailActivity a = open("P1001");
        ViewPager media = page(a, 0).findViewById(R.id.vp_video_image);
        String url = backend.baseUrl();
        // Replaces the pager's adapter with one video and two pictures, then lays the pager out so
        // the pages are created.
        media.setAdapter(new MediaPagerAdapter(a, new ArrayList<>(Arrays.asList(url + "video/p1001.mp4", url + "img/p1001-1.png", url + "img/p1001-2.png"))));
        layOut(media);
        PlayerView video = media.findViewById(R.id.pv_video);
        SimpleExoPlayer first = video.getPlayer();
        // Going to the last picture adds both picture pages and drops the video page with its player.
        media.setCurrentItem(2, false);
        assertEquals(2, media.getChildCount());
        assertNull(first.getMediaSource());
        media.setCurrentItem(0, false);
        // Going back to item 0 creates the video page again, and the PlayerView found earlier now
        // holds a player with a source.
        SimpleExoPlayer second = video.getPlayer();
        assertNotNull(second.getMediaSource());
        // Closing the screen releases the player too.
        controller.pause().stop().destroy();
        assertNull(second.getMediaSource());
    }

    @Test
    public void downloadIconSavesTheVideoAndRefusesASecondTapWhileRunning() throws Exception {
        login("dealer01", "dealer123");
        ProductDetailActivity a = open("P1001");
        // The video page's own icon opens the same dialog as the toolbar's.
        ViewPager media = page(a, 0).findViewById(R.id.vp_video_image);
        // The video page's download icon appears only once that page has been built.
        until(() -> media.findViewById(R.id.iv_download) != null);
        media.findViewById(R.id.iv_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.tv_download) != null);
        // The first dialog is closed before the toolbar icon opens another.
        dialog.findViewById(R.id.iv_dialog_close).performClick();
        page(a, 0).findViewById(R.id.iv_download).performClick();
        dialog = ShadowDialog.getLatestDialog();
        View download = dialog.findViewById(R.id.tv_download);
        download.performClick();
        // A second tap while the download runs is refused with a toast.
        download.performClick();
        assertEquals("正在下载", ToastUtils.INSTANCE.getMessage());
        File video = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), "p1001.mp4");
        until(() -> "视频已保存到相册".equals(ToastUtils.INSTANCE.getMessage()));
        // The whole 64 KiB video is written to DCIM under the name p1001.mp4, and a media scan is
        // broadcast for that path.
        assertEquals(64 * 1024, video.length());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && video.getPath().equals(i.getData().getPath())));
    }
}
