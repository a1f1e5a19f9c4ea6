package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.data.model.response.AppAnalyticsResponse;
import com.qualaro.robin.kotlin.data.model.response.ClientInfo;
import com.qualaro.robin.kotlin.data.model.response.EventAnalyticsItem;
import com.qualaro.robin.kotlin.data.model.response.PushNotificationAnalyticsResponse;
import com.qualaro.robin.kotlin.data.model.response.PushNotificationResponse;
import com.qualaro.robin.kotlin.data.network.AppAnalyticsApi;
import com.qualaro.robin.kotlin.data.network.ClientApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import analytics2.AnalyticsEvents;
import app.Await;
import app.account.ApiClient;
import app.model.PushNotification;
import app.repository.AppAnalyticsRepository;
import app.repository.ClientRepository2;
import app.viewmodel.AppAnalyticsViewModel;
import app.viewmodel.ClientViewModel;
import app.viewmodel.StoreViewModel;
import app.viewmodels.PreviewViewModelFactory;
import standin.backend.ContentApi;
import standin.backend.StoreBackend;

/** The merchant tools as their host (the platform's preview app) calls them: find clients, send a push, load the analytics of what the app recorded. */
@RunWith(RobolectricTestRunner.class)
public class MerchantToolsTest {

    @After
    public void stopBackend() throws Exception {
        App.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void clientsAreFoundAPushIsSentAndTheAnalyticsShowIt() throws Exception {
        // This class has no @Before, so the backend is started here and its URL is set as the base
        // URL.
        AppConfig.BASE_API_URL = StoreBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        Await<LiveData<List<ClientInfo>>> found = new Await<>();
        // The success callback yields a LiveData, so its value is then polled until the search
        // result is posted.
        new PreviewViewModelFactory(context).create(ClientViewModel.class).searchClients("glow", found.success(), found.failure());
        // One client matches "glow".
        List<ClientInfo> clients = App.await(((LiveData<List<ClientInfo>>) found.get())::getValue, "the clients");
        assertEquals(1, clients.size());
        assertEquals("Glow Shop", clients.get(0).getName());

        Await<PushNotificationResponse> sent = new Await<>();
        // The push targets product 104 for this app. The backend must answer with status success.
        new StoreViewModel(ClientRepository2.ClientRepositoryFactory.getOrCreate(context, ApiClient.INSTANCE.buildRetrofit().create(ClientApi.class)))
                .sendPushNotification(new PushNotification("Tonight only: 30% off", "Flash sale", true, false, "Flash sale", "product", "104",
                        AppConfig.APP_ID, "#AD1457"), sent.success(), sent.failure());
        assertEquals("success", ((PushNotificationResponse) sent.get()).getStatus());

        AppAnalyticsViewModel analytics = new AppAnalyticsViewModel(AppAnalyticsRepository.Companion.getOrCreate(context,
                ApiClient.INSTANCE.buildRetrofit().create(AppAnalyticsApi.class)));
        Await<PushNotificationAnalyticsResponse> pushes = new Await<>();
        analytics.loadPushNotificationAnalytics(AppConfig.APP_ID, "1", pushes.success(), pushes.failure());
        // Index 1 is the second notification, whose English head must be the flash-sale title just
        // sent.
        assertEquals("Flash sale", ((PushNotificationAnalyticsResponse) pushes.get()).getNotifications().get(1).getHead().getEn());
        Product2 balm = new Product2();
        balm.productID = "101";
        balm.name = "Rose Lip Balm";
        // One session plus two add-to-cart events make the 3 records the wait expects.
        AnalyticsEvents.recordAppSession("shopper-1");
        AnalyticsEvents.recordAddToCart(balm);
        AnalyticsEvents.recordAddToCart(balm);
        App.await(() -> ContentApi.received("records").length() == 3, "the records");
        AppAnalyticsResponse app = appAnalytics(analytics, AppConfig.APP_ID);
        // The two add-to-cart calls for the same product count as 2, and no purchase was recorded.
        assertEquals("App opens 1 | Add to cart 2 | Purchases 0 | ", figures(app));
        assertEquals("Rose Lip Balm", app.getProducts().get(0).getLabel());
        assertEquals(2, (int) app.getProducts().get(0).getLabelDocCount());
        // Another app id sees none of these events, so the analytics are counted per app id.
        AppAnalyticsResponse other = appAnalytics(analytics, "glow-shop");
        assertEquals("App opens 0 | Add to cart 0 | Purchases 0 | ", figures(other));
        assertTrue(other.getProducts().isEmpty());
    }

    /**
     * Loads the app analytics for one app id and waits on the callbacks for the response.
     */
    private static AppAnalyticsResponse appAnalytics(AppAnalyticsViewModel analytics, String appId) throws Exception {
        Await<AppAnalyticsResponse> app = new Await<>();
        analytics.loadAppAnalytics(appId, app.success(), app.failure());
        return (AppAnalyticsResponse) app.get();
    }

    /**
     * Writes each event as "key value | " in the order the response lists them.
     */
    private static String figures(AppAnalyticsResponse app) {
        StringBuilder out = new StringBuilder();
        for (EventAnalyticsItem item : app.getEvents()) out.append(item.getKey()).append(' ').append(item.getValue()).append(" | ");
        return out.toString();
    }
}
