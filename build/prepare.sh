#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  - unpacks the AARs that dependency:copy-dependencies put in $T/aars (classes to $T/classes,
#    test-only ones to $T/test-classes),
#  - compiles src/main/res with the AARs' resources using Debian's aapt2 into $T/resources.ap_ and
#    R classes for the app and every library package,
#  - writes BuildConfig, the view-binding classes (build/ViewBindingGen.java), Robolectric's
#    test_config.properties and the stand-in backend's certificate.
set -euo pipefail
T=$1; FLAVOR=$2; PASS=$3
ROOT=$(pwd)
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources
rm -rf "$T/aar" "$T/flat" "$GEN/r" "$GEN/binding"
mkdir -p "$T/aar" "$T/flat" "$GEN/r" "$GEN/binding" "$T/classes" "$T/test-classes"

packages=()
overlays=()
for f in "$T"/aars/all/*.aar; do
    n=$(basename "$f" .aar)
    d=$T/aar/$n
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    dest=$T/classes
    [ -e "$T/aars/main/$n.aar" ] || dest=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    rm -f "$dest/module-info.class"
    [ "$dest" = "$T/classes" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # API 29's framework lacks android:lStar; core declares it in a styleable.
        { grep -l 'name="android:lStar"' -r "$d/res/values" || true; } | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
        aapt2 compile --dir "$d/res" -o "$T/flat/$n.zip"
        overlays+=(-R "$T/flat/$n.zip")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

sed "s/\${packageName}/com.ri.rechargeportal/g; s/\${applicationId}/com.ri.rechargeportal/g" \
    src/main/AndroidManifest.xml > "$T/AndroidManifest.xml"
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest "$T/AndroidManifest.xml" --auto-add-overlay \
    "${overlays[@]}" -R "$T/flat/app.zip" --java "$GEN/r" --extra-packages "$extra" \
    --output-text-symbols "$T/R.txt"
# Give back the field that core's compiled code reads, as the index of core's own lStar attr.
{ grep -rl 'ColorStateListItem_lStar=' "$GEN/r" || true; } | xargs -r sed -i -E \
    's/(public static( final)? int ColorStateListItem_lStar=([0-9]+);)/\1\n    public static final int ColorStateListItem_android_lStar=\3;/'

mkdir -p "$GEN/r/com/ri/rechargeportal"
cat > "$GEN/r/com/ri/rechargeportal/BuildConfig.java" <<JAVA
package com.ri.rechargeportal;

public final class BuildConfig {
    public static final String FLAVOR = "$FLAVOR";
}
JAVA

java build/ViewBindingGen.java src/main/res "$GEN/binding" com.ri.rechargeportal

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ri.rechargeportal
PROPS

# The stand-in backend's self-signed certificate and a trust store holding it.
if [ ! -f "$T/stub-truststore.p12" ]; then
    rm -f "$T/stub-keystore.p12" "$T/stub.crt"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -dname CN=www.api-host.example -ext SAN=dns:www.api-host.example,dns:www.portal-server.example \
        -keystore "$T/stub-keystore.p12" -storepass "$PASS" -keypass "$PASS" 2>/dev/null
    keytool -exportcert -alias stub -keystore "$T/stub-keystore.p12" -storepass "$PASS" -file "$T/stub.crt" 2>/dev/null
    keytool -importcert -noprompt -alias stub -file "$T/stub.crt" -storetype PKCS12 \
        -keystore "$T/stub-truststore.p12" -storepass "$PASS" 2>/dev/null
fi
