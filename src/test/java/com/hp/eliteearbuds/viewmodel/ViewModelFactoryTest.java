/*
 * Checks how ViewModelFactory looks up a creator, using a map that at first holds only Derived.
 * The exact class wins, a requested supertype falls back to a registered subclass, and a class
 * with neither throws IllegalArgumentException.
 */
package com.hp.eliteearbuds.viewmodel;

import androidx.lifecycle.ViewModel;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/** How the view model factory picks the creator for the class a screen asks for. */
public class ViewModelFactoryTest {
    static class Base extends ViewModel {
    }

    static final class Derived extends Base {
    }

    static final class Other extends ViewModel {
    }

    @Test
    public void exactClassFirstThenARegisteredSubclassElseUnknown() {
        Base base = new Base();
        Derived derived = new Derived();
        Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new HashMap<>();
        creators.put(Derived.class, () -> derived);
        ViewModelFactory factory = new ViewModelFactory(creators);

        assertSame(derived, factory.create(Derived.class));
        assertSame("a supertype falls back to a registered subclass", derived, factory.create(Base.class));
        // Added after the factory was built, yet used by the next call: the factory reads the map
        // it was given, and the exact match now beats the subclass.
        creators.put(Base.class, () -> base);
        assertSame(base, factory.create(Base.class));
        assertThrows(IllegalArgumentException.class, () -> factory.create(Other.class));
    }
}
