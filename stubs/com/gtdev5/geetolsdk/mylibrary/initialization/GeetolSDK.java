// Stand-in for the billing SDK: a fixed list of 4 packages, and a payment that answers unpaid
// unless a test set setPaid(true).
package com.gtdev5.geetolsdk.mylibrary.initialization;

import android.app.Application;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;

import java.util.ArrayList;
import java.util.List;

public class GeetolSDK {
    private static Application application;
    private static String identification;
    private static boolean paid;

    public interface PayListener {
        void onPayResult(boolean paid);
    }

    public static void init(Application app) {
        application = app;
    }

    public static List<Gds> getGds() {
        List<Gds> list = new ArrayList<>();
        list.add(new Gds(1, "150000", "30"));
        list.add(new Gds(2, "300000", "50"));
        list.add(new Gds(3, "600000", "88"));
        list.add(new Gds(4, "1000000", "128"));
        return list;
    }

    // Answers on the calling thread.
    public static void pay(Gds gds, PayListener listener) {
        listener.onPayResult(paid);
    }

    public static void activate(String id) {
        identification = id;
    }

    // Test hook: whether pay() answers paid.
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
