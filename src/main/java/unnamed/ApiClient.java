package unnamed;

import android.content.Context;
import android.graphics.Rect;

import j$.time.Instant;
import j$.util.DesugarCollections;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class ApiClient implements bf, g21, x5, hk {
    public static final ApiClient DEFAULT_INSTANCE = new ApiClient(2);
    public static ApiClient cachedInstance;
    // Selects which behaviour the shared interface methods use.
    public final int mode;

    public ApiClient(int i) {
        this.mode = i;
    }

    /**
     * All four fields are required, and both times must be ISO-8601 instants. A missing key or bad
     * time is rethrown as the original exception, not wrapped.
     */
    public static AuthSession parseTokens(JSONObject json) {
        try {
            return new AuthSession(json.getString("accessToken"),
                    Instant.parse(json.getString("accessExpiresAt")),
                    json.getString("refreshToken"),
                    Instant.parse(json.getString("refreshExpiresAt")));
        } catch (Throwable e) {
            // sneakyThrow never returns. The throw only satisfies the compiler, and checked
            // exceptions escape undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Network and server problems never throw. They come back as an ApiError code:
     * network.invalid_url, network.unreachable, network.invalid_response, the server's "code", or
     * "http.<status>". A 2xx with a parsable body gives ApiSuccess.
     */
    public static ApiResult sendRequest(String baseUrl, String path, String method, JSONObject requestBody, String accessToken, ResponseParser parser) {
        String normalizedBase = oi.n(oi.m(baseUrl).toString(), '/') + "/";
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(new URL(normalizedBase), path).openConnection();
        } catch (Exception e) {
            // A malformed URL returns before the try/finally, since there is no connection to
            // disconnect.
            return new ApiError("network.invalid_url");
        }
        try {
            connection.setRequestMethod(method);
            // Connect waits up to 8000 ms and each read up to 10000 ms. A timeout is an
            // IOException and ends as network.unreachable.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            // With a null token no Authorization header is sent.
            if (accessToken != null) {
                connection.setRequestProperty("Authorization", "Bearer ".concat(accessToken));
            }
            // Output is enabled only when there is a body. The bytes are UTF-8 to match the
            // declared charset.
            if (requestBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(requestBody.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // The request is sent here and the status line read. Everything below depends on this
            // code.
            int responseCode = connection.getResponseCode();
            InputStream inputStream;
            if (200 <= responseCode && responseCode < 300) {
                inputStream = connection.getInputStream();
            } else {
                // getInputStream throws for a non-2xx status, so error bodies must be read from
                // the error stream. That stream may be null when there is no body.
                inputStream = connection.getErrorStream();
            }
            String responseText = null;
            if (inputStream != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), 8192)) {
                    StringWriter writer = new StringWriter();
                    char[] buffer = new char[8192];
                    // Copies the whole body in 8192-char chunks; read returns -1 at end of stream.
                    for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                        writer.write(buffer, 0, read);
                    }
                    responseText = writer.toString();
                }
            }
            if (responseText == null) {
                // An absent body becomes "", so a 2xx with no body ends as
                // network.invalid_response instead of a null dereference.
                responseText = "";
            }
            if (200 <= responseCode && responseCode < 300) {
                Object parsed;
                try {
                    // Any parser failure, including a JSONException from an empty or non-object
                    // body, is reported with the status code. The request itself counts as having
                    // reached the server.
                    parsed = parser.parse(new JSONObject(responseText));
                } catch (Throwable t) {
                    return new ApiError("network.invalid_response", Integer.valueOf(responseCode));
                }
                return new ApiSuccess(parsed);
            }
            // Prefer the server's error code, falling back to the HTTP status.
            String errorCode;
            try {
                errorCode = new JSONObject(responseText).optString("code");
                if (oi.j(errorCode)) {
                    errorCode = "http." + responseCode;
                }
            } catch (Throwable t) {
                // A body that is not JSON, such as an HTML 503 page, gives "http.503".
                errorCode = "http." + responseCode;
            }
            return new ApiError(errorCode, Integer.valueOf(responseCode));
        } catch (IOException e) {
            // Any I/O failure maps to this code with no status: a connect or read timeout, a
            // failed body write, or a failed response read after the status arrived.
            return new ApiError("network.unreachable");
        } finally {
            // Runs on every path after the connection was opened, including the early returns
            // above.
            connection.disconnect();
        }
    }

    /**
     * Bit 8 drops the body and bit 0x10 drops the token before sending. For example, mask 0x18
     * sends neither.
     */
    public static ApiResult sendRequestWithDefaults(ApiClient apiClient, String baseUrl, String path, String method, JSONObject requestBody, String accessToken, ResponseParser parse, int defaultsMask) {
        JSONObject requestBodyOrNull = (defaultsMask & 8) != 0 ? null : requestBody;
        String nullableAccessToken = (defaultsMask & 0x10) != 0 ? null : accessToken;
        return sendRequest(baseUrl, path, method, requestBodyOrNull, nullableAccessToken, parse);
    }

    @Override
    public final int a(Context context, String name) {
        return a6.a(context, name);
    }

    @Override
    public final Object apply(Object input) {
        // A null input passes through, while a non-byte[] input throws ClassCastException.
        return (byte[]) input;
    }

    /**
     * Mode 6 wraps the input in mj. Every other mode converts an or0 block into lj.
     */
    @Override
    public final Object b(Object target) {
        switch (this.mode) {
            case 6:
                {
                    r21 source = (r21) target;
                    return new mj(source);
                }
            default:
                {
                    or0 block = (or0) target;
                    hf0 bounds = block.b;
                    String language = block.g;
                    List lines = wd0.b(bounds);
                    String rawText = block.e;
                    // Blank text becomes "" and a blank language becomes "und", the BCP 47 tag for
                    // an undetermined language.
                    String text = yj0.b(rawText) ? "" : rawText;
                    Rect frame = wd0.a(lines);
                    String languageOrUndetermined = yj0.b(language) ? "und" : language;
                    ee0.a(Arrays.asList(block.a), new x2(9));
                    float confidence = block.f;
                    float ignoredBoundsValue = block.b.e;
                    return new lj(text, frame, lines, languageOrUndetermined, confidence);
                }
        }
    }

    @Override
    public final int c(Context context, String name, boolean z) {
        return a6.d(context, name, z);
    }

    /**
     * Pairs each class with the single converter instance held in that converter's static field a.
     */
    public final void registerConverters(x6 config) {
        config.a(bx0.class, nm0.a);
        config.a(d11.class, zt0.a);
        config.a(cx0.class, pm0.a);
        config.a(jx0.class, sm0.a);
        config.a(hx0.class, qm0.a);
        config.a(ix0.class, um0.a);
        config.a(qv0.class, bk0.a);
        config.a(pv0.class, zj0.a);
        config.a(ow0.class, sl0.a);
        config.a(p01.class, ws0.a);
        config.a(ov0.class, xj0.a);
        config.a(nv0.class, vj0.a);
        config.a(ry0.class, op0.a);
        config.a(a21.class, dl0.a);
        config.a(kw0.class, jl0.a);
        config.a(cw0.class, bl0.a);
        config.a(sy0.class, qp0.a);
        config.a(k01.class, qs0.a);
        config.a(n01.class, ss0.a);
        config.a(j01.class, os0.a);
        config.a(nx0.class, en0.a);
        config.a(z11.class, pi0.a);
        config.a(ox0.class, gn0.a);
        config.a(az0.class, gq0.a);
        config.a(dz0.class, mq0.a);
        config.a(cz0.class, kq0.a);
        config.a(bz0.class, iq0.a);
        config.a(qz0.class, er0.a);
        config.a(rz0.class, gr0.a);
        config.a(tz0.class, kr0.a);
        config.a(sz0.class, ir0.a);
        config.a(mx0.class, dn0.a);
        config.a(uz0.class, mr0.a);
        config.a(vz0.class, qr0.a);
        config.a(wz0.class, sr0.a);
        config.a(xz0.class, ur0.a);
        config.a(b01.class, as0.a);
        config.a(a01.class, cs0.a);
        config.a(pz0.class, wq0.a);
        config.a(sw0.class, cm0.a);
        config.a(nz0.class, ar0.a);
        config.a(iz0.class, yq0.a);
        config.a(oz0.class, cr0.a);
        config.a(o01.class, us0.a);
        config.a(l11.class, iu0.a);
        config.a(wu0.class, zi0.a);
        config.a(tu0.class, vi0.a);
        config.a(su0.class, ti0.a);
        config.a(uu0.class, xi0.a);
        config.a(zu0.class, dj0.a);
        config.a(yu0.class, bj0.a);
        config.a(av0.class, fj0.a);
        config.a(gv0.class, hj0.a);
        config.a(hv0.class, jj0.a);
        config.a(iv0.class, mj0.a);
        config.a(jv0.class, oj0.a);
        config.a(we0.class, hi0.a);
        config.a(af0.class, li0.a);
        config.a(ye0.class, ji0.a);
        config.a(qw0.class, yl0.a);
        config.a(rv0.class, dk0.a);
        config.a(wb0.class, ef0.a);
        config.a(ub0.class, jf0.a);
        config.a(aw0.class, xk0.a);
        config.a(ac0.class, lf0.a);
        config.a(yb0.class, nf0.a);
        config.a(wc0.class, jg0.a);
        config.a(uc0.class, lg0.a);
        config.a(dc0.class, pf0.a);
        config.a(bi.class, rf0.a);
        config.a(kd0.class, vg0.a);
        config.a(gd0.class, xg0.a);
        config.a(sd0.class, dh0.a);
        config.a(qd0.class, fh0.a);
        config.a(ue0.class, di0.a);
        config.a(re0.class, fi0.a);
        config.a(wd0.class, hh0.a);
        config.a(ud0.class, lh0.a);
        config.a(ae0.class, nh0.a);
        config.a(yd0.class, ph0.a);
        config.a(u11.class, ct0.a);
        config.a(n11.class, fk0.a);
        config.a(r11.class, cn0.a);
        config.a(q11.class, an0.a);
        config.a(o11.class, fl0.a);
        config.a(t11.class, at0.a);
        config.a(s11.class, ys0.a);
        config.a(v11.class, et0.a);
        config.a(p11.class, ul0.a);
        config.a(y11.class, lu0.a);
        config.a(x11.class, mu0.a);
        config.a(w11.class, ku0.a);
        config.a(r01.class, it0.a);
        config.a(pw0.class, wl0.a);
        config.a(tw0.class, em0.a);
        config.a(qu0.class, ri0.a);
        config.a(lw0.class, ml0.a);
        config.a(rw0.class, am0.a);
        config.a(bw0.class, zk0.a);
        config.a(tv0.class, jk0.a);
        config.a(uv0.class, lk0.a);
        config.a(sv0.class, hk0.a);
        config.a(vv0.class, nk0.a);
        config.a(lx0.class, ym0.a);
        config.a(kx0.class, wm0.a);
        config.a(sb0.class, cf0.a);
        config.a(i11.class, eu0.a);
        config.a(k11.class, hu0.a);
        config.a(j11.class, gu0.a);
        config.a(ou0.class, ni0.a);
        config.a(mv0.class, uj0.a);
        config.a(lv0.class, sj0.a);
        config.a(kv0.class, qj0.a);
        config.a(oy0.class, fp0.a);
        config.a(qy0.class, jp0.a);
        config.a(py0.class, hp0.a);
        config.a(sc0.class, fg0.a);
        config.a(qc0.class, hg0.a);
        config.a(ty0.class, sp0.a);
        config.a(wy0.class, yp0.a);
        config.a(uy0.class, up0.a);
        config.a(vy0.class, wp0.a);
        config.a(ad0.class, ng0.a);
        config.a(yc0.class, pg0.a);
        config.a(x01.class, st0.a);
        config.a(w01.class, qt0.a);
        config.a(e11.class, bu0.a);
        config.a(g11.class, du0.a);
        config.a(ez0.class, oq0.a);
        config.a(hz0.class, uq0.a);
        config.a(fz0.class, qq0.a);
        config.a(gz0.class, sq0.a);
        config.a(nw0.class, ql0.a);
        config.a(od0.class, zg0.a);
        config.a(md0.class, bh0.a);
        config.a(mw0.class, ol0.a);
        config.a(dw0.class, hl0.a);
        config.a(xy0.class, aq0.a);
        config.a(zy0.class, eq0.a);
        config.a(yy0.class, cq0.a);
        config.a(ed0.class, rg0.a);
        config.a(cd0.class, tg0.a);
        config.a(cy0.class, lo0.a);
        config.a(dy0.class, no0.a);
        config.a(ey0.class, po0.a);
        config.a(kc0.class, xf0.a);
        config.a(ic0.class, zf0.a);
        config.a(zx0.class, fo0.a);
        config.a(ay0.class, ho0.a);
        config.a(by0.class, jo0.a);
        config.a(pi.class, tf0.a);
        config.a(fc0.class, vf0.a);
        config.a(fy0.class, ro0.a);
        config.a(gy0.class, to0.a);
        config.a(jy0.class, vo0.a);
        config.a(ky0.class, xo0.a);
        config.a(oc0.class, bg0.a);
        config.a(mc0.class, dg0.a);
        config.a(u01.class, jt0.a);
        config.a(t01.class, lt0.a);
        config.a(uw0.class, gm0.a);
        config.a(ww0.class, km0.a);
        config.a(vw0.class, im0.a);
        config.a(xw0.class, mm0.a);
        config.a(c01.class, es0.a);
        config.a(d01.class, gs0.a);
        config.a(ie0.class, vh0.a);
        config.a(ge0.class, xh0.a);
        config.a(y01.class, tt0.a);
        config.a(yz0.class, wr0.a);
        config.a(zz0.class, yr0.a);
        config.a(ee0.class, rh0.a);
        config.a(ce0.class, th0.a);
        config.a(v01.class, mt0.a);
        config.a(yx0.class, nn0.a);
        config.a(xx0.class, do0.a);
        config.a(ux0.class, xn0.a);
        config.a(tx0.class, vn0.a);
        config.a(vx0.class, zn0.a);
        config.a(wx0.class, bo0.a);
        config.a(sx0.class, tn0.a);
        config.a(px0.class, ln0.a);
        config.a(rx0.class, rn0.a);
        config.a(qx0.class, pn0.a);
        config.a(my0.class, bp0.a);
        config.a(yv0.class, tk0.a);
        config.a(ly0.class, zo0.a);
        config.a(ny0.class, dp0.a);
        config.a(xv0.class, rk0.a);
        config.a(zv0.class, vk0.a);
        config.a(q01.class, gt0.a);
        config.a(f01.class, is0.a);
        config.a(b11.class, xt0.a);
        config.a(h01.class, ms0.a);
        config.a(g01.class, ks0.a);
        config.a(z01.class, vt0.a);
        config.a(me0.class, zh0.a);
        config.a(ke0.class, bi0.a);
        config.a(a11.class, wt0.a);
        config.a(wv0.class, pk0.a);
    }

    @Override
    public final Object get() {
        bd clock = new bd(5);
        HashMap map = new HashMap<>();
        Set flags = Collections.EMPTY_SET;
        if (flags == null) {
            Guards.throwNullPointer("Null flags");
            return null;
        }
        // DEFAULT, HIGHEST and VERY_LOW get 30000, 1000 and 86400000 as their first value. All
        // three share 86400000 as the second.
        map.put(we.DEFAULT, new z1(30000L, 86400000L, flags));
        if (flags == null) {
            Guards.throwNullPointer("Null flags");
            return null;
        }
        map.put(we.HIGHEST, new z1(1000L, 86400000L, flags));
        if (flags == null) {
            Guards.throwNullPointer("Null flags");
            return null;
        }
        lh[] lowPriorityFlags = {lh.NETWORK_UNMETERED, lh.DEVICE_IDLE};
        Set lowPriorityFlagSet = DesugarCollections.unmodifiableSet(new HashSet<>(Arrays.asList(lowPriorityFlags)));
        if (lowPriorityFlagSet == null) {
            Guards.throwNullPointer("Null flags");
            return null;
        }
        // VERY_LOW alone carries conditions: NETWORK_UNMETERED and DEVICE_IDLE.
        map.put(we.VERY_LOW, new z1(86400000L, 86400000L, lowPriorityFlagSet));
        // Every we constant needs an entry above. A new priority without a map.put makes this
        // throw IllegalStateException.
        if (map.keySet().size() < we.values().length) {
            Guards.throwState("Not all priorities have been configured");
            return null;
        }
        new HashMap<>();
        return new y1(clock, map);
    }

    public final ApiResult fetchSubscription(String baseUrl, String accessToken) {
        ResponseParser subscriptionParser = new Guards(11);
        // Mask 8 forces no body on this GET and keeps the token. Guards mode 11 turns the reply
        // into a SubscriptionStatus.
        return sendRequestWithDefaults(this, baseUrl, "subscription", "GET", null, accessToken, subscriptionParser, 8);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
