#!/bin/bash
# Run by Maven at compile, before javac: $1 = build folder, $2 = the dependencies' class path.
# Compiles the Kotlin sources (seeing the Java ones) into $1/classes against the AAR classes in $1/aar-classes.
set -e
T=$1
java -Xmx2g -cp "$(ls $T/kotlinc/*.jar | tr '\n' ':')" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -module-name exampass -nowarn -Xnullability-annotations=@android.annotation:ignore \
  -cp "$T/aar-classes:$2" -d $T/classes \
  $T/src-main stubs/java stubs/server $T/generated-sources/r
