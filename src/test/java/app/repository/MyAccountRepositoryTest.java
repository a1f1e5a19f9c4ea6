package app.repository;

import static org.junit.Assert.assertEquals;

import app.Await;
import app.account.ApiClient;
import app.dialog.DialogHelper;
import app.viewmodel.OrderViewModel;

import com.qualaro.model.AppConfig;
import com.qualaro.model.Order;
import com.qualaro.model.UserSession;
import com.qualaro.robin.kotlin.data.network.MyAccountApi;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StoreBackend;

/** My orders: the signed-in customer's order history from the platform, through the Retrofit repository. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountRepositoryTest {

    @After
    public void stopBackend() {
        StoreBackend.stop();
        UserSession.setCurrentUser(null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ordersOfTheSignedInCustomer() throws Exception {
        AppConfig.BASE_API_URL = StoreBackend.start();
        UserSession user = new UserSession();
        user.id = DialogHelper.DialogUtils.encodeCustomerId("gid://shopify/Customer/1");
        UserSession.setCurrentUser(user);
        MyAccountRepository repository = MyAccountRepository.Companion.getOrCreate(
                RuntimeEnvironment.getApplication(), ApiClient.INSTANCE.buildRetrofit().create(MyAccountApi.class));

        Await<List<? extends Order>> orders = new Await<>();
        new OrderViewModel(repository).getOrders(orders.success(), orders.failure());
        List<Order> list = (List<Order>) orders.get();
        assertEquals(2, list.size());
        assertEquals("#1001", list.get(0).orderNumber);
        assertEquals(48.60f, list.get(0).totalPrice, 0.001f);
        assertEquals("2024-03-02", list.get(0).orderDate);
        assertEquals("refunded", list.get(1).orderStatus);
    }
}
