package com.galnorix.man;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorix.man.activity.AddAddressActivity;
import com.galnorix.man.activity.AddressActivity;
import com.galnorix.man.activity.AddressManagerActivity;
import com.galnorix.man.activity.BuyActivity;
import com.galnorix.man.info.ShopInfo;
import com.galnorix.man.util.Share;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ShopTest {
    /** The address list shows the default; deleting it leaves the other as it was, which is then made default. */
    @Test
    public void listSetDefaultAndDelete() {
        logIn();
        AddressManagerActivity manager = manager().get();
        RecyclerView list = manager.findViewById(R.id.address_recycler);
        assertEquals("北京市北京市朝阳区建国路88号", text(row(list, 0), R.id.address_address));
        assertTrue(check(row(list, 0)).isChecked());
        assertFalse(check(row(list, 1)).isChecked());
        row(list, 0).findViewById(R.id.address_delete).performClick();
        assertFalse(check(row(list, 0)).isChecked());
        await(() -> ShadowToast.showedToast("删除成功"));
        assertEquals(1, list.getAdapter().getItemCount());
        check(row(list, 0)).performClick();
        awaitToast("已设为默认地址");
        await(() -> list.getAdapter().getItemCount() == 1 && check(row(list, 0)).isChecked());
        assertFalse(ShadowToast.showedToast("已取消默认地址"));
        RecyclerView again = manager().get().findViewById(R.id.address_recycler);
        assertEquals(1, again.getAdapter().getItemCount());
        assertEquals("上海市上海市浦东新区世纪大道100号", text(row(again, 0), R.id.address_address));
        assertTrue(check(row(again, 0)).isChecked());
    }

    /** Back on the list, a scroll while it reloads does not crash, and the addresses show again. */
    @Test
    public void scrollWhileReloading() {
        logIn();
        ActivityController<AddressManagerActivity> screen = manager();
        RecyclerView list = screen.get().findViewById(R.id.address_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        synchronized (server) {
            screen.pause().stop().restart().resume();
            list.scrollBy(0, 2000);
        }
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("上海市上海市浦东新区世纪大道100号", text(row(list, 1), R.id.address_address));
    }

    /** A new address filled in with the city picker is added as the default and listed on return. */
    @Test
    public void addAddressWithCityPicker() {
        logIn();
        ActivityController<AddressManagerActivity> screen = manager();
        AddressManagerActivity manager = screen.get();
        click(manager, R.id.button);
        Intent add = shadowOf(manager).getNextStartedActivityForResult().intent;
        AddAddressActivity form = start(AddAddressActivity.class, add);
        fill(form);
        assertEquals("北京市北京市朝阳区", ((TextView) form.findViewById(R.id.choose_diqu)).getText().toString());
        click(form, R.id.check_box);
        click(form, R.id.save);
        awaitToast("添加成功！");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(form.isFinishing());
        comeBack(screen, add, form);
        RecyclerView again = manager.findViewById(R.id.address_recycler);
        await(() -> again.getAdapter().getItemCount() == 3);
        assertEquals("北京市北京市朝阳区望京街1号", text(row(again, 2), R.id.address_address));
        assertTrue(check(row(again, 2)).isChecked());
        assertFalse(check(row(again, 0)).isChecked());
    }

    /** The first address of a user who has none is listed on return. */
    @Test
    public void firstAddressListedOnReturn() throws Exception {
        logIn();
        serverData().add("addresses", new JsonArray());
        ActivityController<AddressManagerActivity> screen = open(AddressManagerActivity.class);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(screen.get(), R.id.button);
        Intent add = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        AddAddressActivity form = start(AddAddressActivity.class, add);
        fill(form);
        click(form, R.id.save);
        awaitToast("添加成功！");
        comeBack(screen, add, form);
        RecyclerView list = screen.get().findViewById(R.id.address_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("北京市北京市朝阳区望京街1号", text(row(list, 0), R.id.address_address));
    }

    /** Editing an address loads it into the form, saves the change and lists it on return. */
    @Test
    public void editAddress() {
        logIn();
        ActivityController<AddressManagerActivity> screen = manager();
        AddressManagerActivity manager = screen.get();
        RecyclerView list = manager.findViewById(R.id.address_recycler);
        row(list, 1).findViewById(R.id.address_edit).performClick();
        Intent edit = shadowOf(manager).getNextStartedActivityForResult().intent;
        AddAddressActivity form = start(AddAddressActivity.class, edit);
        EditText details = form.findViewById(R.id.edit_address);
        await(() -> details.getText().toString().equals("世纪大道100号"));
        details.setText("世纪大道200号");
        click(form, R.id.save);
        awaitToast("修改成功！");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        comeBack(screen, edit, form);
        RecyclerView again = manager.findViewById(R.id.address_recycler);
        await(() -> again.getAdapter().getItemCount() == 2 && text(row(again, 1), R.id.address_address).equals("上海市上海市浦东新区世纪大道200号"));
    }

    /** An address deleted as its edit form opens leaves the form empty, and saving it fails. */
    @Test
    public void editDeletedAddress() throws Exception {
        logIn();
        AddressManagerActivity manager = manager().get();
        row(manager.findViewById(R.id.address_recycler), 1).findViewById(R.id.address_edit).performClick();
        Intent edit = shadowOf(manager).getNextStartedActivityForResult().intent;
        serverData().getAsJsonArray("addresses").remove(1);
        AddAddressActivity form = start(AddAddressActivity.class, edit);
        fill(form);
        click(form, R.id.save);
        awaitToast("修改失败");
        assertFalse(form.isFinishing());
    }

    /** Saving with an empty field is refused and nothing is sent. */
    @Test
    public void emptyFieldRefused() {
        logIn();
        AddAddressActivity form = start(AddAddressActivity.class);
        ((EditText) form.findViewById(R.id.edit_name)).setText("小刚");
        ((EditText) form.findViewById(R.id.edittext_phone)).setText("13600000000");
        ((EditText) form.findViewById(R.id.edit_address)).setText("望京街1号");
        click(form, R.id.save);
        assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** At checkout the default address shows; another one chosen in AddressActivity replaces it. */
    @Test
    public void chooseDeliveryAddressAtCheckout() {
        logIn();
        BuyActivity buy = start(BuyActivity.class, buyShirt());
        TextView address = buy.findViewById(R.id.buy_address);
        await(() -> address.getText().toString().equals("北京市北京市朝阳区建国路88号"));
        click(buy, R.id.address_relative);
        choose(buy, 2, 1);
        assertEquals("上海市上海市浦东新区世纪大道100号", address.getText().toString());
        assertEquals("13800000000", ((TextView) buy.findViewById(R.id.buy_phone)).getText().toString());
    }

    /** Opened with no address, the prompt gives way to the address chosen through it. */
    @Test
    public void chooseFromNoAddressPrompt() throws Exception {
        Share.saveUid(RuntimeEnvironment.getApplication(), 2);
        BuyActivity buy = start(BuyActivity.class, buyShirt());
        await(() -> buy.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, buy.findViewById(R.id.address_relative).getVisibility());
        serverData().getAsJsonArray("addresses").get(1).getAsJsonObject().addProperty("uid", 2);
        click(buy, R.id.no_address);
        choose(buy, 1, 0);
        assertEquals(View.GONE, buy.findViewById(R.id.no_address).getVisibility());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.address_relative).getVisibility());
        assertEquals("上海市上海市浦东新区世纪大道100号", text(buy, R.id.buy_address));
    }

    private static Intent buyShirt() {
        ShopInfo shirt = new ShopInfo();
        shirt.setId(1);
        shirt.setTitle("纯棉圆领T恤");
        shirt.setPreprice("99");
        shirt.setNum(1);
        ArrayList<ShopInfo> goods = new ArrayList<>();
        goods.add(shirt);
        return new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("code", 3).putParcelableArrayListExtra("name", goods);
    }

    /** Picks the row of the address screen that checkout opened, and hands the choice back. */
    private static void choose(BuyActivity buy, int count, int pos) {
        Intent choose = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), choose.getComponent().getClassName());
        AddressActivity chooser = start(AddressActivity.class, choose);
        RecyclerView list = chooser.findViewById(R.id.address_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        row(list, pos).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(buy).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static ActivityController<AddressManagerActivity> manager() {
        ActivityController<AddressManagerActivity> screen = open(AddressManagerActivity.class);
        RecyclerView list = screen.get().findViewById(R.id.address_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** Fills the new-address form, the region picked with the city picker. */
    private static void fill(AddAddressActivity form) {
        ((EditText) form.findViewById(R.id.edit_name)).setText("小刚");
        ((EditText) form.findViewById(R.id.edittext_phone)).setText("13600000000");
        ((EditText) form.findViewById(R.id.edit_address)).setText("望京街1号");
        click(form, R.id.choose_diqu);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static CheckBox check(View row) {
        return row.findViewById(R.id.address_check_box);
    }
}
