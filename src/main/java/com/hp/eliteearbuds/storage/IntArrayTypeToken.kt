package com.hp.eliteearbuds.storage

import com.google.gson.reflect.TypeToken

/**
 * Token to assist the Gson deserializer
 */
internal class IntArrayTypeToken : TypeToken<IntArray>()
