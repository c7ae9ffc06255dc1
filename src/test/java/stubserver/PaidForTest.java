package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Test code only: the payment provider's confirmation, which no request to the server can give. */
public final class PaidForTest {
    private PaidForTest() {
    }

    /** Marks an order paid as a confirmed payment would, starting its lease today. */
    public static void markPaid(String orderId) {
        Store st = StubServer.store();
        JsonObject order = st.first("orders", o -> orderId.equals(Json.str(o, "orderId", "")));
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        order.addProperty("payState", PayApi.PAY_SUCCEED);
        JsonObject lease = st.first("leases", o -> orderId.equals(Json.str(o, "orderId", "")));
        if (lease != null) {
            lease.addProperty("paid", "1");
            lease.addProperty("startDate", Store.today());
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Math.max(1, Json.num(lease, "days", 30)));
            lease.addProperty("endDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        }
    }
}
