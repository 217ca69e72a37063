package com.lanvaria.schoolzoneint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nex3z.notificationbadge.NotificationBadge;
import com.lanvaria.schoolzoneint.Database.DBHelper;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.views.FragFeeHistory;
import com.stripe.android.Stripe;
import com.stripe.android.view.CardInputWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Paying for an event, donating, the subscription, school fees and
 * their history, the library with the cart and address screens, and the fundraising
 * shop's cart on the phone. The card stand-in answers unpaid; only the tests that say so set
 * Stripe.paidForTests.
 */
@Config(qualifiers = "w480dp-h2000dp")
public class PaymentsShopTest extends TestSupport {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** The screen opened last, which the payment forms are on. */
    private MainScreen screen;

    @Before
    public void realSpinnersAndUnpaidCard() {
        // a spinner selection reaches the listener once, as on a device (Robolectric's own
        // setSelection also calls it at once, so the fee form asked the server for the fees twice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Stripe.paidForTests = false;
    }

    @After
    public void restoreSpinnersAndCard() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Stripe.paidForTests = false;
    }

    // ------------------------------------------------------------------ payments

    @Test
    public void eventPaymentWithAPromotionIsRefusedAtTheCard() throws Exception {
        MainScreen m = tile("Events");
        tapRow((RecyclerView) shown(m, FragmentEvent.class).getView().findViewById(R.id.recyclerView), "Music Night");
        View form = shown(m, Fragment_Details_Event.class).getView();
        fill(form, "10", "5550001", "USD");
        form.findViewById(R.id.tv_ApplyPromotion).performClick();
        choosePromotion(m);
        assertEquals("PROMOTION APPLIED", text(form, R.id.tv_ApplyPromotion));
        assertEquals("1.00", text(form, R.id.transactionDiscountAmount));
        assertEquals("9.32", text(form, R.id.transactionNetAmount));

        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(payWithCard(m).endsWith("9.32 Pay Now"));
        waitForToast("ERROR!");
        assertTrue(server.rows("payments").isEmpty());
    }

    /**
     * On the event form a currency that is no currency code leaves the pay button usable; with the
     * currency put right and the card set to paid, the payment is recorded under the event's title.
     */
    @Test
    public void paidEventPaymentAfterAWrongCurrencyIsRecordedUnderTheEventTitle() throws Exception {
        Stripe.paidForTests = true;
        MainScreen m = tile("Events");
        tapRow((RecyclerView) shown(m, FragmentEvent.class).getView().findViewById(R.id.recyclerView), "Music Night");
        View form = shown(m, Fragment_Details_Event.class).getView();
        fill(form, "10", "5550001", "Dollar");
        form.findViewById(R.id.btn_pay).performClick();
        waitForToast("Invalid Currency");
        assertTrue(form.findViewById(R.id.btn_pay).isEnabled());

        ((EditText) form.findViewById(R.id.input_Currency)).setText("USD");
        form.findViewById(R.id.btn_pay).performClick();
        payWithCard(m);
        waitForDialog("Payment Successful.");
        assertEquals("Music Night", server.rows("payments").get(0).get("Description").getAsString());
    }

    @Test
    public void donationFromTheFundraisingNotificationIsRefusedAtTheCard() throws Exception {
        Intent intent = signInParent().putExtra("title", "Fundraising Notification").putExtra("Body", "New library books: give today");
        MainScreen m = open(MainScreen.class, intent);
        tapRow((RecyclerView) shown(m, FundraisingFragment.class).getView().findViewById(R.id.fundraisingRecyclerView), "New library books");
        View form = shown(m, FragmentFundRaisingDetails.class).getView();
        assertTrue(texts(form).contains("Fundraising Amount: USD20"));
        fill(form, "100", "5550001", "USD");
        assertEquals("103.25", text(form, R.id.transactionNetAmount));

        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(payWithCard(m).endsWith("103.25 Pay Now"));
        waitForToast("ERROR!");
        assertTrue(server.rows("payments").isEmpty());

        // a net amount with no exact binary value (38.20) still goes to the card
        fill(form, "37", "5550001", "USD");
        assertEquals("38.20", text(form, R.id.transactionNetAmount));
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(payWithCard(m).endsWith("38.20 Pay Now"));

        // an amount typed last, its field still focused, is the one that goes to the card
        EditText amountField = form.findViewById(R.id.input_amount);
        amountField.requestFocus();
        amountField.setText("10");
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(payWithCard(m).endsWith("10.32 Pay Now"));
    }

    @Test
    public void subscriptionFromTheInactivePromptIsRefusedAndTheParentStaysInactive() throws Exception {
        View form = subscriptionForm();
        form.findViewById(R.id.btn_pay).performClick();
        payWithCard(screen);
        waitForToast("ERROR!");
        settle(200);
        assertEquals("0", Constant.PRE_USER_ACTIVE);
        assertTrue(server.rows("payments").isEmpty());
        assertTrue(server.rows("subscriptions").isEmpty());
        assertEquals("0", userActive(LocalDate.now()));
    }

    @Test
    public void schoolFeeFromThePaymentsTileIsRefusedAtTheCard() throws Exception {
        View form = feeForm("Bus fee");
        assertEquals("30", ((EditText) form.findViewById(R.id.input_amount)).getText().toString());
        fill(form, null, "5550001", "USD");
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(payWithCard(screen).endsWith("30.98 Pay Now"));
        waitForToast("ERROR!");
        assertTrue(server.rows("payments").isEmpty());
    }

    /**
     * A fee paid with the card stand-in set to paid shows in the history the fee form's toolbar
     * opens, in the history activity, and the school's fee records in the fee history screen.
     */
    @Test
    public void paymentAndFeeHistory() throws Exception {
        Stripe.paidForTests = true;
        View form = feeForm("Tuition fee");
        fill(form, null, "5550001", "USD");
        form.findViewById(R.id.btn_pay).performClick();
        MainScreen m = screen;
        payWithCard(m);
        waitForDialog("Payment Successful.");
        JsonObject paid = server.rows("payments").get(0);
        assertEquals("15488", paid.get("Amount").getAsString());
        assertEquals("Tuition fee", paid.get("Description").getAsString());
        assertEquals("1", paid.get("studentid").getAsString());

        m.tool_imgShare.performClick();
        View history = shown(m, FragmentPaymentHistory.class).getView();
        waitUntil("the paid fee in the history", () -> texts(history).contains("Tuition fee"));
        assertTrue(texts(history).contains("Daniel Carter\nTuition fee\n" + LocalDate.now().format(DMY) + "\n15488"));

        ActivityPaymentHistory activity = start(ActivityPaymentHistory.class);
        waitUntil("the history activity's rows", () -> texts(activity).contains("Tuition fee"));
        assertTrue(texts(activity).contains("Fees History"));

        // a fee history left before its answer arrives is quiet
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragFeeHistory()).commitNow();
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new Fragment()).commitNow();
        settle(1500);
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragFeeHistory()).commit();
        View fees = shown(m, FragFeeHistory.class).getView();
        waitUntil("the fee records", () -> texts(fees).contains("Noah Carter"));
        assertTrue(texts(fees).contains("Lily Carter"));
        assertTrue(texts(fees).contains("150 USD"));
    }

    /**
     * On the fee form: the 3.25% service charge is added, a promotion takes its percent of the
     * amount up to the promotion's max_discount of 5, and the card is asked for the
     * net amount in cents.
     */
    @Test
    public void serviceChargeAndPromotionDiscountArithmetic() throws Exception {
        View form = feeForm("Tuition fee");
        fill(form, null, "5550001", "USD");
        assertEquals("(3.25%)", text(form, R.id.transactionServiceChargePercent));
        assertEquals("4.88", text(form, R.id.transactionServiceChargeAmount));
        assertEquals("150.00", text(form, R.id.transactionAmount));
        assertEquals("154.88", text(form, R.id.transactionNetAmount));

        form.findViewById(R.id.tv_ApplyPromotion).performClick();
        choosePromotion(screen);
        assertEquals("(10.0%)", text(form, R.id.transactionDiscountPercent));
        assertEquals("5.00", text(form, R.id.transactionDiscountAmount));
        assertEquals("149.88", text(form, R.id.transactionNetAmount));
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(payWithCard(screen).endsWith("149.88 Pay Now"));
    }

    /**
     * With the card stand-in set to paid, the server records the payment and the subscription
     * paid by it; the parent is active until the expiry date the server answers (six months for
     * the half-yearly plan, less a day) and inactive the day after.
     */
    @Test
    public void paidSubscriptionActivatesTheParentUntilItsExpiry() throws Exception {
        Stripe.paidForTests = true;
        View form = subscriptionForm();
        form.findViewById(R.id.btn_pay).performClick();
        payWithCard(screen);
        LocalDate expiry = LocalDate.now().plusMonths(6).minusDays(1);
        waitForDialog("Your Subscription expires on " + expiry.format(DMY));
        assertEquals("1", Constant.PRE_USER_ACTIVE);

        JsonObject payment = server.rows("payments").get(0);
        assertEquals("1549", payment.get("Amount").getAsString());
        assertEquals("Subscription", payment.get("Description").getAsString());
        JsonObject subscription = server.rows("subscriptions").get(0);
        assertEquals(payment.get("ReferenceID").getAsString(), subscription.get("transactionid").getAsString());
        assertEquals("2", subscription.get("subscriptioncategoryid").getAsString());
        assertEquals(expiry.format(DMY), subscription.get("ExpirationDate").getAsString());

        assertEquals("1", userActive(LocalDate.now()));
        assertEquals("1", userActive(expiry));
        assertEquals("0", userActive(expiry.plusDays(1)));
    }

    /**
     * On the subscription form a currency that is no currency code leaves the pay button usable;
     * with the currency put right, a mobile number in international form reaches the server as typed.
     */
    @Test
    public void subscriptionAfterAWrongCurrencyWithAnInternationalMobile() throws Exception {
        Stripe.paidForTests = true;
        View form = subscriptionForm();
        EditText currency = form.findViewById(R.id.input_Currency);
        currency.setText("Dollar");
        form.findViewById(R.id.btn_pay).performClick();
        waitForToast("Invalid Currency");
        assertTrue(form.findViewById(R.id.btn_pay).isEnabled());

        currency.setText("USD");
        ((EditText) form.findViewById(R.id.input_mobile)).setText("+66 555 0001");
        form.findViewById(R.id.btn_pay).performClick();
        payWithCard(screen);
        waitForDialog("Your Subscription expires on ");
        assertEquals("+66 555 0001", server.rows("payments").get(0).get("mobilenumber").getAsString());
    }

    // ------------------------------------------------------------------ library, cart, address

    @Test
    public void browsesTheLibraryAddsABookToTheCartAndRequestsItsIssue() throws Exception {
        MainScreen m = tile("Library System");
        View shop = shown(m, FragmentShop.class).getView();
        waitUntil("the books", () -> texts(shop).contains("Charlotte's Web"));
        ((EditText) shop.findViewById(R.id.et_search)).setText("prince");
        waitUntil("the search result", () -> !texts(shop).contains("Charlotte's Web"));
        clickText(shop, "The Little Prince");

        View book = shown(m, FragmentShopDeatail.class).getView();
        assertTrue(texts(book).contains("Illustrated edition"));
        book.findViewById(R.id.btn_add_to_cart).performClick();
        waitForToast("Added to cart");
        JsonObject cart = server.rows("carts").get(0);
        assertEquals("1", cart.get("pid").getAsString());
        assertEquals("1", cart.get("uid").getAsString());
        assertEquals("1", cart.get("Quantity").getAsString());

        book.findViewById(R.id.btn_buy).performClick();
        waitForDialog("Book issue request has been submitted");
        JsonObject order = server.rows("orders").get(0);
        assertEquals("1", order.get("book_id").getAsString());
        assertEquals("1", order.get("student_id").getAsString());
        assertEquals("5550001", order.get("phone").getAsString());
    }

    @Test
    public void issueHistoryFromTheLibraryToolbar() throws Exception {
        server.addRow("orders", json("student_id", "1", "book_id", "2", "school_id", "1", "phone", "5550001",
                "dateofissue", "02-03-2025", "dateofreturn", "16-03-2025", "status", "false"));
        MainScreen m = tile("Library System");
        shown(m, FragmentShop.class);
        assertEquals(View.VISIBLE, m.toolShop.getVisibility());
        m.toolShop.performClick();
        View history = shown(m, FragmentShopHistory.class).getView();
        waitUntil("the issued book", () -> texts(history).contains("Book Name: Charlotte's Web"));
        assertTrue(texts(history).contains("Student Name: Lily Carter"));
        assertTrue(texts(history).contains("Issue Date: 02-03-2025"));
        assertTrue(texts(history).contains("Returned"));
    }

    /**
     * Answers that arrive after the parent left the screen that asked: the book issue request's,
     * and, offline, the library list's and the fundraising list's failures.
     */
    @Test
    public void answersArrivingAfterTheParentLeftTheLibraryOrFundraisingDoNotCrash() throws Exception {
        ActivityController<MainScreen> controller = openScreen(MainScreen.class, signInParent());
        MainScreen m = controller.get();
        waitUntil("the home grid", () -> shown(m) instanceof FragmentHome && texts(shown(m).getView()).contains("Library System"));
        parentTile(m, "Library System");
        View shop = shown(m, FragmentShop.class).getView();
        waitUntil("the books", () -> texts(shop).contains("The Little Prince"));
        clickText(shop, "The Little Prince");
        shown(m, FragmentShopDeatail.class).getView().findViewById(R.id.btn_buy).performClick();
        m.onBackPressed();
        waitUntil("the issue request", () -> !server.rows("orders").isEmpty());
        settle(300);

        server.stop();
        clickText(shown(m, FragmentShop.class).getView(), "The Little Prince");
        shown(m, FragmentShopDeatail.class);
        m.onBackPressed();
        m.onBackPressed();
        settle(500);

        controller.newIntent(new Intent().putExtra("title", "Fundraising Notification").putExtra("Body", "New library books: give today"));
        m.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(m) instanceof FundraisingFragment);
        m.onBackPressed();
        settle(500);
        assertTrue(shown(m) instanceof FragmentHome);
    }

    /**
     * A payment history (a Retrofit request) left before its answer arrives does not crash: the
     * "no records" answer for a parent who has paid nothing yet, and, offline, the failure.
     */
    @Test
    public void aPaymentHistoryLeftBeforeItsAnswerArrivesDoesNotCrash() throws Exception {
        tile("Payments");
        ActivityPayment p = open(ActivityPayment.class, waitForStarted("the payments screen"));
        shown(p, FragmentPayment.class);
        settle(300);
        p.tool_imgShare.performClick();
        p.getSupportFragmentManager().executePendingTransactions();
        p.onBackPressed();
        settle(500);
        server.stop();
        p.tool_imgShare.performClick();
        p.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(p) instanceof FragmentPaymentHistory);
        p.onBackPressed();
        settle(500);
        assertTrue(shown(p) instanceof FragmentPayment);
    }

    /** A fundraiser found by the search opens with its starting amount, as from the whole list. */
    @Test
    public void aFundraiserFoundBySearchOpensWithItsStartingAmount() throws Exception {
        MainScreen m = open(MainScreen.class, signInParent().putExtra("title", "Fundraising Notification").putExtra("Body", "New library books: give today"));
        View list = shown(m, FundraisingFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.fundraisingRecyclerView);
        rowShowing(rows, "New library books");
        ((EditText) list.findViewById(R.id.searchfund)).setText("library");
        tapRow(rows, "New library books");
        View form = shown(m, FragmentFundRaisingDetails.class).getView();
        assertTrue(texts(form).contains("Starting At: USD5"));
    }

    /**
     * The cart screen (no caller opens it) shows the server's cart and grand total, changes a
     * quantity and removes a line; its toolbar link opens the address form, which saves.
     */
    @Test
    public void cartQuantitiesAndTotalThenTheShippingAddress() throws Exception {
        server.addRow("carts", json("schoolid", "1", "uid", "1", "pid", "1", "Currency", "USD", "Price", "12", "Quantity", "2"));
        server.addRow("carts", json("schoolid", "1", "uid", "1", "pid", "2", "Currency", "USD", "Price", "9", "Quantity", "1"));
        MainScreen m = home();
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentCartList(), "Cart").commit();
        View cart = shown(m, FragmentCartList.class).getView();
        TextView total = cart.findViewById(R.id.btn_price);
        waitUntil("the grand total", () -> total.getText().toString().equals("\u20B9 33"));
        assertTrue(texts(cart).contains("The Little Prince"));

        RecyclerView lines = cart.findViewById(R.id.recyclerView);
        waitUntil("the cart lines", () -> lines.getChildCount() == 2);
        ((Spinner) lines.getChildAt(0).findViewById(R.id.spinner_qty)).setSelection(2);
        waitUntil("the new total", () -> total.getText().toString().equals("\u20B9 45"));
        assertEquals("3", server.rows("carts").get(0).get("Quantity").getAsString());
        lines.getChildAt(1).findViewById(R.id.btn_remove).performClick();
        waitUntil("the total without the removed line", () -> total.getText().toString().equals("\u20B9 36"));
        assertEquals(1, server.rows("carts").size());

        assertEquals(View.VISIBLE, m.toolAdress.getVisibility());
        m.toolAdress.performClick();
        View address = shown(m, FragmentAddress.class).getView();
        settle(300);
        ((EditText) address.findViewById(R.id.etPin)).setText("10110");
        ((EditText) address.findViewById(R.id.etState)).setText("Bangkok");
        ((EditText) address.findViewById(R.id.etCountry)).setText("Thailand");
        ((EditText) address.findViewById(R.id.etAddressOne)).setText("12 River Road");
        ((EditText) address.findViewById(R.id.etAddressTwo)).setText("Apt 4 & 5");
        address.findViewById(R.id.btnSubmit).performClick();
        waitForToast("Saved successfully");
        JsonObject saved = server.rows("addresses").get(0);
        assertEquals("Apt 4 & 5", saved.get("address2").getAsString());
        assertEquals("10110", saved.get("pin").getAsString());
        assertEquals("saved for the signed-in user", "1", saved.get("uid").getAsString());
    }

    /**
     * The fundraising shop's cart lives in SQLite: adding a product again adds to its quantity in
     * the same row, the badge counts rows, the cart shows quantity times price and the total, and
     * removing a line removes its row; another school's cart is separate.
     */
    @Test
    public void fundraisingShopCartKeepsQuantitiesAndTotalsInSqlite() throws Exception {
        server.addRow("fundraising", json("schoolid", "1", "FundraisingTitle", "TEST PRODUCTS", "FundraisingStartDate", "01-01-2025",
                "FundraisingEndDate", "31-12-2099", "FundraisingPrice", "0", "FundraisingCurrency", "USD", "FundraisingDescription", "Shop",
                "FundraisingURL", "", "FundraisingThumbnail", "", "location", "Hall"));
        MainScreen m = home();
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentFundRaising(), "FUNDRAISING").commit();
        tapRow((RecyclerView) shown(m, FragmentFundRaising.class).getView().findViewById(R.id.rvFundRaising), "TEST PRODUCTS");
        View shop = shown(m, FragmentFundRaisingDetailsShopping.class).getView();
        RecyclerView products = shop.findViewById(R.id.rvFundRaising);
        waitUntil("the products", () -> products.getChildCount() >= 2);

        addToCart(products, "Lunch Box", 2);
        waitForSnackbar(shop, "Item added to the cart.");
        addToCart(products, "Lunch Box", 3);
        waitForSnackbar(shop, "Cart updated.");
        addToCart(products, "Solonyx Shoes", 1);
        assertEquals("2", ((NotificationBadge) shop.findViewById(R.id.cart_badge)).getTextView().getText().toString());
        assertEquals("[1:5, 2:1]", cartRows("1"));

        shop.findViewById(R.id.cart_img).performClick();
        View cart = shown(m, FragmentFundRaisingDetailsShoppingCart.class).getView();
        assertTrue(texts(cart).contains("Lunch Box\n5 x 10USD\n50.00USD"));
        assertTrue(texts(cart).contains("Total: 100.00USD"));
        clickText(cart, "Remove");
        assertTrue(texts(cart).contains("Total: 50.00USD"));
        assertEquals("[2:1]", cartRows("1"));
        assertEquals("[]", cartRows("2"));
    }

    @Test
    public void fundraiserWithItsOwnPageOpensThePage() throws Exception {
        server.addRow("fundraising", json("schoolid", "1", "FundraisingTitle", "Sports day raffle", "FundraisingStartDate", "01-01-2025",
                "FundraisingEndDate", "31-12-2099", "FundraisingPrice", "0", "FundraisingCurrency", "USD", "FundraisingDescription", "Raffle",
                "FundraisingURL", "http://help.campus-portal.example/raffle", "FundraisingThumbnail", "", "location", "Field"));
        MainScreen m = home();
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentFundRaising(), "FUNDRAISING").commit();
        tapRow((RecyclerView) shown(m, FragmentFundRaising.class).getView().findViewById(R.id.rvFundRaising), "Sports day raffle");
        View page = shown(m, FragmentFundRaisingDetailsURL.class).getView();
        assertEquals("http://help.campus-portal.example/raffle", shadowOf((WebView) page.findViewById(R.id.szWebView)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends MainScreen> T open(Class<T> type, Intent intent) {
        T opened = openScreen(type, intent).get();
        screen = opened;
        return opened;
    }

    /** The signed-in parent's home, once its grid shows the school's modules. */
    private MainScreen home() throws Exception {
        screen = parentHome("Events");
        return screen;
    }

    private MainScreen tile(String label) throws Exception {
        MainScreen m = home();
        parentTile(m, label);
        return m;
    }

    /** The subscription form for the half-yearly plan, reached from the inactive parent's prompt. */
    private View subscriptionForm() throws Exception {
        MainScreen m = home();
        waitUntil("the subscription prompt", () -> prompt() != null);
        prompt().findViewById(R.id.apply).performClick();
        View plans = shown(m, FragmentSubscription.class).getView();
        waitUntil("the plans", () -> texts(plans).contains("Half-yearly (6 months)"));
        clickText(plans, "Half-yearly (6 months)");
        View form = shown(m, FragmentOtherPayment.class).getView();
        assertEquals("15", ((EditText) form.findViewById(R.id.input_amount)).getText().toString());
        assertEquals("USD", ((EditText) form.findViewById(R.id.input_Currency)).getText().toString());
        fill(form, null, "5550001", null);
        assertEquals("15.49", text(form, R.id.transactionNetAmount));
        return form;
    }

    /** The school fee form opened by the Payments tile, for Lily and the named fee. */
    private View feeForm(String fee) throws Exception {
        tile("Payments");
        Intent started = waitForStarted("the payments screen");
        assertEquals(ActivityPayment.class.getName(), started.getComponent().getClassName());
        ActivityPayment p = open(ActivityPayment.class, started);
        View form = shown(p, FragmentPayment.class).getView();
        Spinner students = form.findViewById(R.id.spinner_student);
        assertEquals("Lily  Carter", students.getItemAtPosition(1));
        students.setSelection(1);
        Spinner fees = form.findViewById(R.id.spinner_desc);
        waitUntil("the class fees", () -> fees.getCount() == 4);
        for (int i = 0; i < fees.getCount(); i++) {
            if (fees.getItemAtPosition(i).toString().equals(fee)) fees.setSelection(i);
        }
        settle(100);
        return form;
    }

    /** Types the amount (unless null), then the mobile (so the amount loses focus) and the currency. */
    private static void fill(View form, String amount, String mobile, String currency) {
        EditText amountField = form.findViewById(R.id.input_amount);
        amountField.requestFocus();
        if (amount != null) amountField.setText(amount);
        EditText mobileField = form.findViewById(R.id.input_mobile);
        mobileField.requestFocus();
        mobileField.setText(mobile);
        if (currency != null) ((EditText) form.findViewById(R.id.input_Currency)).setText(currency);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the school's promotion (id 1, 10%) in the promotions dialog. */
    private static void choosePromotion(AppCompatActivity a) {
        DialogFragment dialog = dialogFragment(a, "SchoolZoneV2");
        RecyclerView list = dialog.getView().findViewById(R.id.recyclerViewPromotions);
        tapRow(list, "10.0");
        waitUntil("the promotions dialog to close", () -> a.getSupportFragmentManager().findFragmentByTag("SchoolZoneV2") == null);
    }

    /** Enters a test card in the card dialog and submits it; returns the dialog's pay button text. */
    private static String payWithCard(AppCompatActivity a) {
        DialogFragment dialog = dialogFragment(a, "Stripe Payment");
        CardInputWidget card = dialog.getView().findViewById(R.id.card_input_widget);
        ((EditText) card.getChildAt(0)).setText("4242 4242 4242 4242");
        ((EditText) card.getChildAt(1)).setText("12/" + (LocalDate.now().getYear() % 100 + 3));
        ((EditText) card.getChildAt(2)).setText("123");
        TextView pay = dialog.getView().findViewById(R.id.btn_submit);
        String label = pay.getText().toString();
        // the form asks for the school's Stripe key when it opens, and refuses to pay without it;
        // a user's typing of a card takes longer than that answer
        Fragment form = dialog.getTargetFragment();
        waitUntil("the Stripe key", () -> {
            try {
                Field key = form.getClass().getDeclaredField("stripeKey");
                key.setAccessible(true);
                return !"".equals(key.get(form));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        pay.performClick();
        return label;
    }

    private static DialogFragment dialogFragment(AppCompatActivity a, String tag) {
        waitUntil("the dialog " + tag, () -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Presses "+" on the product's quantity picker, then its add-to-cart button. */
    private static void addToCart(RecyclerView products, String name, int quantity) {
        View row = rowShowing(products, name);
        ViewGroup picker = row.findViewById(R.id.pickerQty);
        for (int i = 0; i < quantity; i++) {
            picker.getChildAt(2).performClick();
        }
        row.findViewById(R.id.btn_add_to_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "product_id:quantity" of the school's rows in the phone's cart table. */
    private static String cartRows(String school) {
        SQLiteDatabase db = new DBHelper(context()).getReadableDatabase();
        StringBuilder out = new StringBuilder("[");
        try (Cursor c = db.query("orders", new String[]{"product_id", "quantity"}, "school_id = ?", new String[]{school},
                null, null, "product_id")) {
            while (c.moveToNext()) {
                out.append(out.length() > 1 ? ", " : "").append(c.getString(0)).append(':').append(c.getInt(1));
            }
        }
        return out.append(']').toString();
    }

    /** UserActive as the server's status check answers it for parent 1 on that day. */
    private static String userActive(LocalDate day) throws Exception {
        String body = api("GetAppUserStatusV2?teacherid=&parentid=1&schoolid=1&platform=Android&version=56&currentdate="
                + day.format(DMY));
        return body.replaceAll("(?s).*\"UserActive\"\\s*:\\s*\"(\\d)\".*", "$1");
    }

    private static void waitForToast(String text) {
        waitUntil("a toast saying " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitForSnackbar(View root, String text) {
        waitUntil("a snackbar saying " + text, () -> texts(root.getRootView()).contains(text));
    }
}
