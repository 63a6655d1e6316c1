/*
 * A Jackson module that registers a serializer and a deserializer for Arrow's Option type. Only an
 * ObjectMapper that registers this module can read and write Option-typed fields with them.
 */
package io.zenrivio.configurator

import arrow.core.Option
import com.fasterxml.jackson.core.Version
import com.fasterxml.jackson.databind.Module
import com.fasterxml.jackson.databind.module.SimpleDeserializers
import com.fasterxml.jackson.databind.module.SimpleSerializers
import com.fasterxml.jackson.dataformat.yaml.PackageVersion

class ArrowModule : Module() {
  override fun getModuleName(): String = "ArrowModule"

  /**
   * Reports the YAML dataformat package's version as the module's version.
   */
  override fun version(): Version = PackageVersion.VERSION

  /**
   * Both handlers are keyed on the raw Option class, so they cover Option values of any element
   * type.
   */
  override fun setupModule(context: Module.SetupContext) {
    // For Option
    val deserializer = SimpleDeserializers().apply {
      addDeserializer(Option::class.java, OptionDeserializer())
    }
    context.addDeserializers(deserializer)

    val serializer = SimpleSerializers().apply {
      addSerializer(Option::class.java, OptionSerializer())
    }
    context.addSerializers(serializer);
  }
}
