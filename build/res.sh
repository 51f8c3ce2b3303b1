#!/usr/bin/env bash
# Links the app's resources (src/main/res, then each stand-in's stubs/*/res) with the AARs'
# resources using Debian's aapt; writes R.java for the app, every library package and the IM
# stand-in's packages, and the resource apk for Robolectric.
set -euo pipefail
t=target; rm -rf $t/aar-res $t/generated-sources/r; mkdir -p $t/aar-res $t/generated-sources/r $t/res-config/com/android/tools
S=(); P=(io.rong.imkit io.rong.sight)
for d in stubs/*/res; do [ -d "$d" ] && S+=(-S "$d"); done
for d in $t/aar/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$t/aar-res/$n"; S+=(-S "$t/aar-res/$n")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
find $t/aar-res -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
find $t/aar-res ! -path '*values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${P[*]}")"
cat > $t/res-config/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.cytaren.app
P
