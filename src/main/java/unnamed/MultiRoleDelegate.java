/*
 * One class that plays many roles. Each interface method casts the delegate field to the type it
 * needs, so a caller must use the constructor that sets that type. Its roles include: looking up
 * message info across two sources; sending a request over a binder; rescheduling stored transport
 * contexts; handling a connection result; POSTing gzip-compressed JSON over HTTP; reading a
 * vehicle profile from shared preferences; and acting as a provider that builds a schema manager
 * or an event store. The kind field picks the branch only in the int constructor, get and
 * toString.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.appcompat.widget.SearchView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class MultiRoleDelegate implements ResultCallback, ValueProvider, PairCallback, GuardedAction, MessageInfoSource {
	public final int kind;

	/**
	 * Its type depends on the constructor, such as an array of sources, a request,
	 * SharedPreferences, a backend or another provider. A method called on the wrong kind fails
	 * with ClassCastException.
	 */
	public Object delegate;

	public MultiRoleDelegate(int i, boolean b) {
		this.kind = i;
	}

	/**
	 * The owner argument is not stored; only the request is kept, and accept later writes it.
	 */
	public MultiRoleDelegate(ConnectionOwner owner, ParcelableRequest request) {
		this.kind = 15;
		this.delegate = request;
	}

	public MultiRoleDelegate(int i, Object o) {
		this.kind = i;
		this.delegate = o;
	}

	public MultiRoleDelegate(Set<TypedEntry> x) {
		this.kind = 0;
		this.delegate = new HashMap();
		for (TypedEntry w : x) {
			((HashMap) delegate).put(EntryKind.class, w.value);
		}
	}

	public MultiRoleDelegate(ContextWrapper o) {
		this.kind = 6;
		// The preferences file is opened from the application context in private mode;
		// loadVehicleProfile reads it.
		this.delegate = o.getApplicationContext().getSharedPreferences("torvovan_vehicle_profile_v1", Context.MODE_PRIVATE);
	}

	public MultiRoleDelegate(final SearchView.SearchAutoComplete autoComplete) {
		this.kind = 4;
		this.delegate = new ValueHolder(autoComplete);
	}

	/**
	 * This is the second source consulted by the kind-16 instance that the default int-constructor
	 * branch builds.
	 */
	public static final IndexedSource FACTORY = new IndexedSource(6);

	/**
	 * Asks the two sources in array order and returns the answer from the first that supports the
	 * type. The delegate must be a MessageInfoSource array with at least two elements.
	 */
	@Override
	public final MessageLayout getMessageInfoFor(Class messageType) {
		int i = 0;
		while (i < 2) {
			final MessageInfoSource factory = ((MessageInfoSource[]) this.delegate)[i];
			if (factory.isSupported(messageType)) {
				return factory.getMessageInfoFor(messageType);
			} else {
				++i;
			}
		}
		// Reached only when neither source supports the type. The message ends with the class
		// name, for example "...message type: com.x.Foo".
		throw new UnsupportedOperationException("No factory is available for message type: ".concat(messageType.getName()));
	}

	/**
	 * Kind 14 gets a SparseIntArray and kind 17 gets an ItemRegistry. Any other kind wraps a
	 * kind-16 instance whose array puts GeneratedInfoSource first, so it wins over FACTORY when
	 * both support a type.
	 */
	public MultiRoleDelegate(int kind) {
		this.kind = kind;
		switch (kind) {
			case 14: {
				this.delegate = new SparseIntArray();
				return;
			}
			case 17:
				this.delegate = new ItemRegistry();
				return;
			default: {
				MultiRoleDelegate sources = new MultiRoleDelegate(16, new MessageInfoSource[]{GeneratedInfoSource.INSTANCE, MultiRoleDelegate.FACTORY});
				this.delegate = sources;
				return;
			}
		}
	}

	/**
	 * Builds a parcel holding the interface token, a binder that completes the task, the request
	 * and a trailing null binder, then sends it with transaction code 2. The write order must
	 * match what the receiving service reads.
	 */
	@Override public void accept(Object obj, Object obj2) {
		ServiceClient client = (ModuleClient) obj;
		TaskCompletion completion = (TaskCompletion) obj2;
		TaskCallbackBinder binder = new TaskCallbackBinder(completion);
		BinderProxy service = (ModuleService) client.getService();
		ParcelableRequest request = (ParcelableRequest) this.delegate;
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(service.descriptor);
		parcel.writeStrongBinder(binder);
		// The 1 is the usual marker that a non-null parcelable follows; the request itself is
		// written next.
		parcel.writeInt(1);
		request.writeToParcel(parcel, ParcelHelper.DEFAULT_FLAGS);
		parcel.writeStrongBinder(null);
		service.transact(parcel, 2);
	}

	/**
	 * Reads, inside one transaction, every distinct transport context that has at least one stored
	 * event. It then schedules each one with 1 and false.
	 */
	@Override public Object execute() {
		RescheduleJob job = (RescheduleJob) this.delegate;
		SQLiteDatabase a = job.store.getDatabase();
		a.beginTransaction();
		List list;
		try {
			list = (List) EventStore.withCursor(a.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), CursorReaders.TRANSPORT_CONTEXTS);
			a.setTransactionSuccessful();
		} finally {
			a.endTransaction();
		}
		// Scheduling runs after endTransaction, so the database is out of the transaction while
		// the scheduler works.
		for (TransportTarget target : (List<TransportTarget>) list) {
			job.scheduler.schedule(target, 1, false);
		}
		return null;
	}

	/**
	 * A status code of 0 means success and triggers a connect with the client's stored scopes. Any
	 * other code goes to the failure listener, or is dropped when no failure holder is set.
	 */
	@Override public void handleResult(ConnectionStatus status) {
		boolean success = false;
		if (status.statusCode == 0) {
			success = true;
		}
		ServiceClient client = (ServiceClient) this.delegate;
		if (success) {
			client.connectService(null, client.scopes);
		} else {
			FailureHolder holder = client.failureHolder;
			if (holder != null) {
				((FailureListener) holder.listener).onFailure(status);
			}
		}
	}

	/**
	 * The holder carries the URL first, the batched body second and an optional API key third.
	 * Transport failures are turned into status codes, not thrown: 500 when the connection cannot
	 * open, 400 when writing or encoding fails. An IOException from reading the response still
	 * propagates.
	 */
	public SendResponse sendRequest(CompositeHolder request) throws IOException {
		CctBackend backend = (CctBackend) this.delegate;
		URL url = (URL) request.first;
		TransportLog.debug("CctTransportBackend", "Making request to: %s", url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		// The connect timeout is 30 seconds and the read timeout is 40 seconds.
		httpURLConnection.setConnectTimeout(30000);
		httpURLConnection.setReadTimeout(40000);
		httpURLConnection.setDoOutput(true);
		// Redirects are not followed automatically; 301, 302 and 307 are returned below with their
		// target URL, so the caller decides whether to resend.
		httpURLConnection.setInstanceFollowRedirects(false);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
		httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
		httpURLConnection.setRequestProperty("Content-Type", "application/json");
		httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
		String apiKey = (String) request.third;
		if (apiKey != null) {
			httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
		}
		// ConnectException and UnknownHostException are IOException subclasses, so their catch
		// must come before the IOException one or they would be reported as 400.
		try (OutputStream outputStream = httpURLConnection.getOutputStream();
				GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
			MultiRoleDelegate encoder = backend.encoder;
			BatchedRequest body = (BatchedRequest) request.second;
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
			JsonEncoderConfig config = (JsonEncoderConfig) encoder.delegate;
			JsonWriterContext context = new JsonWriterContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
			context.add(body);
			context.finish();
			// The BufferedWriter is not closed by the try block, so this flush pushes the buffered
			// JSON into the gzip stream before it is closed and finished.
			context.jsonWriter.flush();
		} catch (ConnectException | UnknownHostException e2) {
			Log.e("TransportRuntime." + "CctTransportBackend", "Couldn't open connection, returning with 500", e2);
			return new SendResponse(500, null, 0L);
		} catch (EncodingFailure | IOException e) {
			Log.e("TransportRuntime." + "CctTransportBackend", "Couldn't encode request, returning with 400", e);
			return new SendResponse(400, null, 0L);
		}
		int responseCode = httpURLConnection.getResponseCode();
		Log.i("TransportRuntime." + "CctTransportBackend", ProtoReflect.prefixed(responseCode, "Status Code: "));
		Log.i("TransportRuntime." + "CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
		Log.i("TransportRuntime." + "CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
		if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
			// If the Location header is missing or malformed, the URL constructor throws
			// MalformedURLException out of this method.
			return new SendResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
		}
		// Any other non-200 code, such as 404 or 503, is returned with no redirect and a wait of
		// 0.
		if (responseCode != 200) {
			return new SendResponse(responseCode, null, 0L);
		}
		// The body is gunzipped only when the response says Content-Encoding gzip; otherwise the
		// raw stream is parsed. Only nextRequestWaitMillis is kept from the parsed body.
		try (InputStream inputStream = httpURLConnection.getInputStream();
				InputStream bodyStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
			long waitMillis = LogResponseParser.parse(new BufferedReader(new InputStreamReader(bodyStream))).nextRequestWaitMillis;
			return new SendResponse(responseCode, null, waitMillis);
		}
	}

	/**
	 * True when either of the two sources in the array supports the class.
	 */
	@Override public boolean isSupported(Class cls) {
		for (int i = 0; i < 2; i++) {
			if (((MessageInfoSource[]) this.delegate)[i].isSupported(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds a VehicleProfile from the preferences. It returns null when schemaVersion is not
	 * exactly the string "1", or when a stored value fails to convert.
	 */
	public VehicleProfile loadVehicleProfile() {
		Map allMap = ((SharedPreferences) this.delegate).getAll();
		ArrayList arrayList = new ArrayList();
		Iterator it = allMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			// Entries whose value is not a String, such as ints or booleans, are dropped before
			// the map is built.
			String text = value instanceof String ? (String) value : null;
			KeyValuePair keyValue = text != null ? new KeyValuePair(key, text) : null;
			if (keyValue != null) {
				arrayList.add(keyValue);
			}
		}
		Map prefsMap;
		int size = arrayList.size();
		// Zero entries share the empty map, one uses a singleton map, and more get a LinkedHashMap
		// sized for the count.
		if (size == 0) {
			prefsMap = EmptyMap.EMPTY;
		} else if (size == 1) {
			KeyValuePair only = (KeyValuePair) arrayList.get(0);
			prefsMap = Collections.singletonMap(only.first, only.second);
		} else {
			prefsMap = new LinkedHashMap(CollectionCapacity.capacityFor(arrayList.size()));
			for (int i = 0; i < arrayList.size(); i++) {
				KeyValuePair keyValue = (KeyValuePair) arrayList.get(i);
				prefsMap.put(keyValue.first, keyValue.second);
			}
		}
		if (!ColorMath.safeEquals(prefsMap.get("schemaVersion"), "1")) {
			return null;
		}
		// Year is parsed as an int, fuelType must be an exact FuelType constant name, and the two
		// amounts are parsed as BigDecimal. NumberFormatException and a bad enum name are both
		// IllegalArgumentException, so any of them yields null rather than a partial profile.
		try {
			return new VehicleProfile((String) CollectionCapacity.getValue("name", prefsMap), (String) CollectionCapacity.getValue("manufacturer", prefsMap), (String) CollectionCapacity.getValue("model", prefsMap), Integer.parseInt((String) CollectionCapacity.getValue("year", prefsMap)), FuelType.valueOf((String) CollectionCapacity.getValue("fuelType", prefsMap)), new BigDecimal((String) CollectionCapacity.getValue("averageConsumptionPer100Km", prefsMap)), new BigDecimal((String) CollectionCapacity.getValue("fuelOrEnergyPrice", prefsMap)), (String) CollectionCapacity.getValue("countryCode", prefsMap), (String) CollectionCapacity.getValue("currencyCode", prefsMap));
		} catch (IllegalArgumentException | NoSuchElementException unused) {
			return null;
		}
	}

	/**
	 * Kind 8 builds an EventStore around the SchemaManager returned by the nested provider in the
	 * delegate. Every other kind builds a SchemaManager from the Context its delegate provider
	 * returns.
	 */
	@Override public Object get() {
		switch (this.kind) {
			case 8: {
				TimeSource timeSource = new TimeSource(5);
				TickSource tickSource = new TickSource(5);
				SchemaManager schemaManager = (SchemaManager) ((MultiRoleDelegate) this.delegate).get();
				StoreConfig config = StoreConfig.DEFAULT;
				return new EventStore(timeSource, tickSource, config, schemaManager);
			}
			default: {
				// The provider for kind 8 must be an instance taking this branch, so it returns a
				// SchemaManager rather than an EventStore.
				Context context = (Context) ((ValueProvider) this.delegate).get();
				return new SchemaManager(4, context, "com.google.android.datatransport.events");
			}
		}
	}

	/**
	 * Only kind 10 is special: its String delegate is wrapped in angle brackets, so "abc" prints
	 * as "<abc>". Other kinds use Object's default.
	 */
	@Override
	public String toString() {
		switch (this.kind) {
			case 10: {
				return "<" + (String) this.delegate + ">";
			}
			default: {
				return super.toString();
			}
		}
	}

}
