/*
 * Tests the plug-in interface end to end by pushing calls through Binder proxies and stubs inside
 * one process under Robolectric. Remote hides each stub's local interface, so asInterface returns
 * a Proxy and every argument is marshalled into Parcels and read back on the far side. Plugin
 * records what reaches it and replies through whatever callback it gets, and Host records the
 * answers that come back, so a test can check both ends. Further tests cover asInterface
 * shortcuts, the default-implementation fallback and the generated build constants.
 */
package io.soltatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.soltatro.sdk.callback.IAnswerCallback;
import io.soltatro.sdk.callback.ICanAnswerCallback;
import io.soltatro.sdk.model.Answer;
import io.soltatro.sdk.model.Command;
import io.soltatro.sdk.model.Question;

@RunWith(RobolectricTestRunner.class)
public class ISoltatroPluginTest {

    /** Stands in for the binder driver between two processes: no local interface, parcels handed to the other side's Stub. */
    private static class Remote extends Binder {
        private final IBinder stub;

        Remote(IBinder stub) { this.stub = stub; }

        /**
         * Returning null is what makes asInterface build a Proxy rather than hand back the stub
         * itself, so calls really go through Parcels.
         */
        @Override
        public IInterface queryLocalInterface(String descriptor) { return null; }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The same data and reply Parcels go to the wrapped stub, whose onTransact reads what
            // the Proxy wrote and fills the reply the Proxy then reads.
            return stub.transact(code, data, reply, flags);
        }
    }

    /** A plug-in that records what reached it; it can answer questions about the weather. */
    private static class Plugin extends ISoltatroPlugin.Stub {
        final List<String> received = new ArrayList<>();

        public void canAnswer(Question question, ICanAnswerCallback callback) throws RemoteException {
            // True only when the text contains "weather", so the two questions in the canAnswer
            // test give true and then false.
            callback.canAnswer(question.getText().contains("weather"));
        }

        public void answer(Question question, IAnswerCallback callback) throws RemoteException {
            // Null is recorded as is, so a question that arrives as null can be checked instead of
            // causing a NullPointerException here.
            received.add(question == null ? null : question.getText());
            callback.answer(new Answer("sunny"));
        }

        public void command(Command command, IAnswerCallback callback) throws RemoteException {
            received.add(command.getText());
            callback.answer(new Answer("done: " + command.getText()));
        }

        public void reset() { received.add("reset"); }

        public void showSettings() { received.add("showSettings"); }
    }

    /** The host's answer callback, reached by the plug-in through a proxy. */
    private static class Host extends IAnswerCallback.Stub {
        final List<String> answers = new ArrayList<>();

        public void answer(Answer answer) { answers.add(answer.getText()); }
    }

    /**
     * JUnit makes a new test instance for each test method, so received and answers start empty in
     * every test.
     */
    private final Plugin plugin = new Plugin();
    private final ISoltatroPlugin remotePlugin = ISoltatroPlugin.Stub.asInterface(new Remote(plugin));
    private final Host host = new Host();
    private final IAnswerCallback remoteHost = IAnswerCallback.Stub.asInterface(new Remote(host));

    @Test
    public void canAnswerComesBackOnTheHostsCallback() throws RemoteException {
        final List<Boolean> replies = new ArrayList<>();
        // The callback is wrapped in a Remote too, so the boolean crosses a Parcel: true goes out
        // as 1 and is read back as nonzero, and false goes out as 0.
        ICanAnswerCallback callback = ICanAnswerCallback.Stub.asInterface(new Remote(new ICanAnswerCallback.Stub() {
            public void canAnswer(boolean canAnswer) { replies.add(canAnswer); }
        }));

        remotePlugin.canAnswer(new Question("what's the weather?"), callback);
        remotePlugin.canAnswer(new Question("what time is it?"), callback);

        assertEquals(Arrays.asList(true, false), replies);
    }

    @Test
    public void answerComesBackOnTheHostsCallback() throws RemoteException {
        remotePlugin.answer(new Question("what's the weather?"), remoteHost);

        assertEquals(Collections.singletonList("what's the weather?"), plugin.received);
        assertEquals(Collections.singletonList("sunny"), host.answers);
    }

    @Test
    public void commandComesBackOnTheHostsCallback() throws RemoteException {
        remotePlugin.command(new Command("lights off"), remoteHost);

        assertEquals(Collections.singletonList("lights off"), plugin.received);
        assertEquals(Collections.singletonList("done: lights off"), host.answers);
    }

    @Test
    public void nullQuestionArrivesAsNull() throws RemoteException {
        remotePlugin.answer(null, remoteHost);

        assertEquals(Collections.singletonList(null), plugin.received);
    }

    @Test
    public void resetAndShowSettingsReturnOnceThePluginRan() throws RemoteException {
        // The assertion right after the call expects the plug-in to have run by the time reset
        // returns.
        remotePlugin.reset();
        assertEquals(Collections.singletonList("reset"), plugin.received);

        remotePlugin.showSettings();
        assertEquals(Arrays.asList("reset", "showSettings"), plugin.received);
    }

    @Test
    public void asInterfaceInProcessReturnsTheObjectItself() {
        // The plugin is a Stub that attached itself, so its own local interface is found and no
        // Proxy is made; a null binder maps to null.
        assertSame(plugin, ISoltatroPlugin.Stub.asInterface(plugin));
        assertNull(ISoltatroPlugin.Stub.asInterface(null));
    }

    @Test
    public void proxyHandsUnhandledCallsToTheDefaultImpl() throws RemoteException {
        final List<String> calls = new ArrayList<>();
        ISoltatroPlugin impl = new ISoltatroPlugin.Default() {
            public void reset() { calls.add("reset"); }
        };
        // Null is refused with false and nothing is stored, so the following call with impl still
        // succeeds.
        assertFalse(ISoltatroPlugin.Stub.setDefaultImpl(null));
        assertTrue(ISoltatroPlugin.Stub.setDefaultImpl(impl));

        // A plain Binder has no local interface and does not handle the call's code, so transact
        // reports false and the Proxy falls back to impl.
        ISoltatroPlugin.Stub.asInterface(new Binder()).reset();
        assertEquals(Collections.singletonList("reset"), calls);

        try {
            // The default stays set after the first successful call, so this second one has to
            // throw.
            ISoltatroPlugin.Stub.setDefaultImpl(impl);
            fail("a second setDefaultImpl must throw");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void buildConfigCarriesTheArtifactsVersion() {
        // If project.version is not passed to the test JVM, getProperty returns null and this
        // check fails unless VERSION_NAME is null too.
        assertEquals(System.getProperty("project.version"), BuildConfig.VERSION_NAME);
        assertEquals(7, BuildConfig.VERSION_CODE);
    }
}
