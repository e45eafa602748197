#!/usr/bin/env bash
# Build helper, run by Maven before compiling: unpacks the AARs that dependency:copy-dependencies
# put in target/aars (classes into target/classes, Robolectric's test AARs into
# target/test-classes), links src/main/res and the AARs' res with Debian's aapt into R.java and
# target/resources.ap_, and tells Robolectric where those are.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar-res
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-res
res=()
packages=()
for aar in $t/aars/*.aar; do
  dir=$t/aar-res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case $(basename "$aar") in
    androidx.test*) out=$t/test-classes ;;
    *) out=$t/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  if [ $out = $t/classes ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework \
  -J $t/generated-sources/r -F $t/resources.ap_ -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.norteto.pushups.workout.powerups.homeworkouts
PROPS
