package app.network2;

import g.e.c.d;
import g.e.c.f0.b0.c;
import g.e.c.k_2;
import g.e.c.l_2;

import java.util.Date;

/**
 * A class responsible to generate an instance of {@link k_2} class.
 *
 */
public class JsonConverter {
    /**
     * Stays null until getInstance is first called.
     */
    public static k_2 gson = null;

    /**
     * Method responsible to create a new instance of {@link k_2} if null or return an existing one.
     *
     * @return {@link k_2} instance.
     */
    public static k_2 getInstance() {
        // Built on the first call and reused, so later configuration changes here do not reach an
        // existing instance.
        if (gson == null) {
            l_2 gsonBuilder = new l_2();
            gsonBuilder.n = true;
            gsonBuilder.c = d.LOWER_CASE_WITH_UNDERSCORES;
            gsonBuilder.a(Date.class, new c());
            gson = gsonBuilder.a();
        }

        return gson;
    }
}
